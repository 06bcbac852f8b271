/*
 * Holds one service record: identifiers, phones, status codes, terms data and dates as strings,
 * plus an optional Address and BusinessListing. It moves between Android components as a
 * Parcelable. Every field is public and also has a getter and setter that act on it directly.
 * writeToParcel and the Parcel constructor share one fixed layout: mId and mType, a presence flag
 * and the Address, twenty-one strings, then a presence flag and the BusinessListing. Any field
 * added or moved must change both methods at the same position, or every later value is read into
 * the wrong field.
 */
package com.bradevik.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.bradevik.android.util.ParcelUtils;

public class Service implements Parcelable {
    
    /**
     * mId and mType lead the parcel layout and are the first two values read back.
     */
    public String mId;
    public String mType;
    /**
     * May be null; the parcel layout writes a 1 or 0 flag before it, so a null address round-trips
     * as null.
     */
    public Address address;
    public String mBusinessName;
    /**
     * Unlike its neighbours, this field has no m prefix, yet getCompanyId and setCompanyId map to
     * it all the same.
     */
    public String companyId;
    public String mCustomerId;
    public String mListingId;
    public String mPhone;
    public String mOtherPhone;
    public String mSourceId;
    public String mClaimId;
    public String mClaimStatusCode;
    public String mStatusCode;
    public String mTermsConditionsId;
    public String mTermsConditionsData;
    /**
     * Dates and update stamps are kept as unparsed strings, and no format is checked or converted
     * in this class.
     */
    public String mCreatedDate;
    public String mLastUpdatedBy;
    public String mLastUpdatedDate;
    public String mRegistrationDate;
    public String mEmailReminderDate;
    public String mCompletionDate;
    public String mCancellationDate;
    public String mSystemUpdatedBy;
    public String mSystemUpdatedDate;
    /**
     * These getter and setter pairs pass straight through to the public fields, so assigning a
     * field directly has the same effect as calling its setter.
     */
    public String getId() {
        return mId;
    }
    public void setId(String mId) {
        this.mId = mId;
    }
    public String getType() {
        return mType;
    }
    public void setType(String mType) {
        this.mType = mType;
    }
    public Address getAddress() {
        return address;
    }
    public void setAddress(Address address) {
        this.address = address;
    }
    public String getBusinessName() {
        return mBusinessName;
    }
    public void setBusinessName(String mBusinessName) {
        this.mBusinessName = mBusinessName;
    }
    public String getCompanyId() {
        return companyId;
    }
    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }
    public String getCustomerId() {
        return mCustomerId;
    }
    public void setCustomerId(String mCustomerId) {
        this.mCustomerId = mCustomerId;
    }
    public String getListingId() {
        return mListingId;
    }
    public void setListingId(String mListingId) {
        this.mListingId = mListingId;
    }
    public String getPhone() {
        return mPhone;
    }
    public void setPhone(String mPhone) {
        this.mPhone = mPhone;
    }
    public String getOtherPhone() {
        return mOtherPhone;
    }
    public void setOtherPhone(String mOtherPhone) {
        this.mOtherPhone = mOtherPhone;
    }
    public String getSourceId() {
        return mSourceId;
    }
    public void setSourceId(String mSourceId) {
        this.mSourceId = mSourceId;
    }
    public String getClaimId() {
        return mClaimId;
    }
    public void setClaimId(String mClaimId) {
        this.mClaimId = mClaimId;
    }
    public String getClaimStatusCode() {
        return mClaimStatusCode;
    }
    public void setClaimStatusCode(String mClaimStatusCode) {
        this.mClaimStatusCode = mClaimStatusCode;
    }
    public String getStatusCode() {
        return mStatusCode;
    }
    public void setStatusCode(String mStatusCode) {
        this.mStatusCode = mStatusCode;
    }
    public String getTermsConditionsId() {
        return mTermsConditionsId;
    }
    public void setTermsConditionsId(String mTermsConditionsId) {
        this.mTermsConditionsId = mTermsConditionsId;
    }
    public String getTermsConditionsData() {
        return mTermsConditionsData;
    }
    public void setTermsConditionsData(String mTermsConditionsData) {
        this.mTermsConditionsData = mTermsConditionsData;
    }
    public String getCreatedDate() {
        return mCreatedDate;
    }
    public void setCreatedDate(String mCreatedDate) {
        this.mCreatedDate = mCreatedDate;
    }
    public String getLastUpdatedBy() {
        return mLastUpdatedBy;
    }
    public void setLastUpdatedBy(String mLastUpdatedBy) {
        this.mLastUpdatedBy = mLastUpdatedBy;
    }
    public String getLastUpdatedDate() {
        return mLastUpdatedDate;
    }
    public void setLastUpdatedDate(String mLastUpdatedDate) {
        this.mLastUpdatedDate = mLastUpdatedDate;
    }
    public String getRegistrationDate() {
        return mRegistrationDate;
    }
    public void setRegistrationDate(String mRegistrationDate) {
        this.mRegistrationDate = mRegistrationDate;
    }
    public String getEmailReminderDate() {
        return mEmailReminderDate;
    }
    public void setEmailReminderDate(String mEmailReminderDate) {
        this.mEmailReminderDate = mEmailReminderDate;
    }
    public String getCompletionDate() {
        return mCompletionDate;
    }
    public void setCompletionDate(String mCompletionDate) {
        this.mCompletionDate = mCompletionDate;
    }
    public String getCancellationDate() {
        return mCancellationDate;
    }
    public void setCancellationDate(String mCancellationDate) {
        this.mCancellationDate = mCancellationDate;
    }
    public String getSystemUpdatedBy() {
        return mSystemUpdatedBy;
    }
    public void setSystemUpdatedBy(String mSystemUpdatedBy) {
        this.mSystemUpdatedBy = mSystemUpdatedBy;
    }
    public String getSystemUpdatedDate() {
        return mSystemUpdatedDate;
    }
    public void setSystemUpdatedDate(String mSystemUpdatedDate) {
        this.mSystemUpdatedDate = mSystemUpdatedDate;
    }
    /**
     * Returns the listing field declared below the accessors, which sits last in the parcel
     * layout, after all the strings.
     */
    public BusinessListing getBusinessListing() {
        return mBusinessListing;
    }
    public void setBusinessListing(BusinessListing mBusinessListing) {
        this.mBusinessListing = mBusinessListing;
    }
    public BusinessListing mBusinessListing;

    /**
     * Leaves every field null so callers can fill the record through the setters or the public
     * fields.
     */
    public Service() {

    }
    
    @Override
    public int describeContents() {
        return 0;
    }
        
    /**
     * Reads values in exactly the order writeToParcel wrote them. The int before the address is 1
     * only when an Address follows. Any other value skips the read and leaves address null, which
     * keeps the following string reads aligned.
     */
    public Service(Parcel parcel) {
        mId = ParcelUtils.readStringFromParcel(parcel);
        mType = ParcelUtils.readStringFromParcel(parcel);
        
        int hasAdress = parcel.readInt();
        if (hasAdress == 1) {
            // Passing the Address class loader lets the framework find that class when it
            // unmarshals the nested Parcelable.
            address = parcel.readParcelable(Address.class
                    .getClassLoader());
        }
        mBusinessName = ParcelUtils.readStringFromParcel(parcel);
        companyId = ParcelUtils.readStringFromParcel(parcel);
        mCustomerId = ParcelUtils.readStringFromParcel(parcel);
        mListingId = ParcelUtils.readStringFromParcel(parcel);
        mPhone = ParcelUtils.readStringFromParcel(parcel);
        mOtherPhone = ParcelUtils.readStringFromParcel(parcel);
        mSourceId = ParcelUtils.readStringFromParcel(parcel);
        mClaimId = ParcelUtils.readStringFromParcel(parcel);
        mClaimStatusCode = ParcelUtils.readStringFromParcel(parcel);
        mStatusCode = ParcelUtils.readStringFromParcel(parcel);
        mTermsConditionsId = ParcelUtils.readStringFromParcel(parcel);
        mTermsConditionsData = ParcelUtils.readStringFromParcel(parcel);
        mCreatedDate = ParcelUtils.readStringFromParcel(parcel);
        mLastUpdatedBy = ParcelUtils.readStringFromParcel(parcel);
        mLastUpdatedDate = ParcelUtils.readStringFromParcel(parcel);
        mRegistrationDate = ParcelUtils.readStringFromParcel(parcel);
        mEmailReminderDate = ParcelUtils.readStringFromParcel(parcel);
        mCompletionDate = ParcelUtils.readStringFromParcel(parcel);
        mCancellationDate = ParcelUtils.readStringFromParcel(parcel);
        mSystemUpdatedBy = ParcelUtils.readStringFromParcel(parcel);
        mSystemUpdatedDate = ParcelUtils.readStringFromParcel(parcel);
        // Uses the same flag scheme as the address: 1 means a BusinessListing follows, otherwise
        // the field stays null. This is the last value read, so it must stay last in writeToParcel
        // as well.
        int hasBusinessListing = parcel.readInt();
        if (hasBusinessListing == 1) {
            mBusinessListing = parcel.readParcelable(BusinessListing.class
                    .getClassLoader());
        }
    }

    /**
     * The required static CREATOR through which Android rebuilds Service objects and arrays from a
     * Parcel; createFromParcel delegates to the Parcel constructor.
     */
    public static final Parcelable.Creator<Service> CREATOR = new Parcelable.Creator<Service>() {
        public Service createFromParcel(Parcel in) {
            return new Service(in);
        }

        public Service[] newArray(int size) {
            return new Service[size];
        }
    };
    
    /**
     * Writes the layout the Parcel constructor expects and passes flags on to the nested
     * Parcelables.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        ParcelUtils.writeStringToParcel(parcel, mId);
        ParcelUtils.writeStringToParcel(parcel, mType);
        // A flag is written in both branches so the reader always finds an int here. Dropping it
        // in either branch would shift every later value by one slot.
        if (address != null) {
            parcel.writeInt(1);
            parcel.writeParcelable(address, flags);
        } else {
            parcel.writeInt(0);
        }
        // The twenty-one strings from mBusinessName to mSystemUpdatedDate go out in the order the
        // constructor reads them. For example, swapping mPhone and mOtherPhone here alone would
        // exchange the two numbers after a round trip.
        ParcelUtils.writeStringToParcel(parcel, mBusinessName);
        ParcelUtils.writeStringToParcel(parcel, companyId);
        ParcelUtils.writeStringToParcel(parcel, mCustomerId);
        ParcelUtils.writeStringToParcel(parcel, mListingId);
        ParcelUtils.writeStringToParcel(parcel, mPhone);
        ParcelUtils.writeStringToParcel(parcel, mOtherPhone);
        ParcelUtils.writeStringToParcel(parcel, mSourceId);
        ParcelUtils.writeStringToParcel(parcel, mClaimId);
        ParcelUtils.writeStringToParcel(parcel, mClaimStatusCode);
        ParcelUtils.writeStringToParcel(parcel, mStatusCode);
        ParcelUtils.writeStringToParcel(parcel, mTermsConditionsId);
        ParcelUtils.writeStringToParcel(parcel, mTermsConditionsData);
        ParcelUtils.writeStringToParcel(parcel, mCreatedDate);
        ParcelUtils.writeStringToParcel(parcel, mLastUpdatedBy);
        ParcelUtils.writeStringToParcel(parcel, mLastUpdatedDate);
        ParcelUtils.writeStringToParcel(parcel, mRegistrationDate);
        ParcelUtils.writeStringToParcel(parcel, mEmailReminderDate);
        ParcelUtils.writeStringToParcel(parcel, mCompletionDate);
        ParcelUtils.writeStringToParcel(parcel, mCancellationDate);
        ParcelUtils.writeStringToParcel(parcel, mSystemUpdatedBy);
        ParcelUtils.writeStringToParcel(parcel, mSystemUpdatedDate);
        
        // Writes the trailing flag and the BusinessListing, mirroring the final read in the Parcel
        // constructor.
        if (mBusinessListing != null) {
            parcel.writeInt(1);
            parcel.writeParcelable(mBusinessListing, flags);
        } else {
            parcel.writeInt(0);
        }
    }

}
