/*
 * Holds one listing or account record: a title, name, contact, extra phones, address, account and
 * sign-in strings, reference codes, an image URL and a set of Fb-prefixed profile strings. All
 * fields are public, so callers may use the accessors or the fields directly. writeToParcel and
 * the Parcel constructor move the record across an Android Parcel in one fixed field order, and
 * CREATOR calls that constructor. Each nested object and the reference-code list is preceded by an
 * int flag, 1 when present and 0 when null. getZip is the only derived value; it reads through the
 * address.
 */
package com.bradevik.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.bradevik.android.util.ParcelUtils;
import com.bradevik.android.util.StringUtils;

import java.util.ArrayList;

public class CSGListing implements Parcelable {

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public NameInfo getName() {
        return name;
    }

    public void setName(NameInfo name) {
        this.name = name;
    }

    public Contact getContact() {
        return mContact;
    }

    public void setContact(Contact contact) {
        mContact = contact;
    }

    public String getOtherPhone() {
        return mOtherPhone;
    }

    public void setOtherPhone(String otherPhone) {
        mOtherPhone = otherPhone;
    }

    public String getYetAnotherPhone() {
        return mYetAnotherPhone;
    }

    public void setYetAnotherPhone(String yetAnotherPhone) {
        mYetAnotherPhone = yetAnotherPhone;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public String getNickname() {
        return mNickname;
    }

    public void setNickname(String nickname) {
        mNickname = nickname;
    }

    public String getEmail() {
        return mEmail;
    }

    public void setEmail(String email) {
        mEmail = email;
    }

    public String getPassword() {
        return mPassword;
    }

    public void setPassword(String password) {
        mPassword = password;
    }

    public String getSecurityAnswer() {
        return mSecurityAnswer;
    }

    public void setSecurityAnswer(String securityAnswer) {
        mSecurityAnswer = securityAnswer;
    }

    public String getSecurityQuestion() {
        return mSecurityQuestion;
    }

    public void setSecurityQuestion(String securityQuestion) {
        mSecurityQuestion = securityQuestion;
    }

    public String getReferenceCode() {
        return mReferenceCode;
    }

    public void setReferenceCode(String referenceCode) {
        mReferenceCode = referenceCode;
    }

    public ArrayList<String> getExistingReferenceCodes() {
        return mExistingReferenceCodes;
    }

    public void setExistingReferenceCodes(ArrayList<String> existingReferenceCodes) {
        mExistingReferenceCodes = existingReferenceCodes;
    }

    public String getZip() {
        // Returns the address's zip only when an address exists and StringUtils.isEmpty rejects
        // the zip, so a missing address and an empty zip both give null.
        if (address != null && !StringUtils.isEmpty(address.zip)) {
            return address.zip;
        } else {
            return null;
        }
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
    }

    /**
     * Starts the reference-code list empty rather than null, so getExistingReferenceCodes on a new
     * instance can be added to at once.
     */
    public CSGListing() {
        mExistingReferenceCodes = new ArrayList<String>();
    }

    public String getmProfileUrl() {
        return mProfileUrl;
    }

    public void setmProfileUrl(String mProfileUrl) {
        this.mProfileUrl = mProfileUrl;
    }

    public String getmFbId() {
        return mFbId;
    }

    public void setmFbId(String mFbId) {
        this.mFbId = mFbId;
    }

    public String getmFbName() {
        return mFbName;
    }

    public void setmFbName(String mFbName) {
        this.mFbName = mFbName;
    }

    public String getmFbFirstName() {
        return mFbFirstName;
    }

    public void setmFbFirstName(String mFbFirstName) {
        this.mFbFirstName = mFbFirstName;
    }

    public String getmFbLastName() {
        return mFbLastName;
    }

    public void setmFbLastName(String mFbLastName) {
        this.mFbLastName = mFbLastName;
    }

    public String getmFbGender() {
        return mFbGender;
    }

    public void setmFbGender(String mFbGender) {
        this.mFbGender = mFbGender;
    }

    /**
     * Reads each value in exactly the order writeToParcel writes it, using the same string helper
     * and the same int flags; adding, removing or moving a field on one side alone shifts every
     * later read.
     */
    public CSGListing(Parcel in) {
        mTitle = ParcelUtils.readStringFromParcel(in);
        // A flag of 1 means writeToParcel found a non-null name and wrote it next; 0 means nothing
        // follows and name stays null. For example, a record with no name but with a contact
        // writes 0, then 1 and the contact; this reads 0, skips name, then reads 1 and the
        // contact.
        if (in.readInt() == 1) {
            name = in.readParcelable(NameInfo.class.getClassLoader());
        }

        if (in.readInt() == 1) {
            mContact = in.readParcelable(Contact.class.getClassLoader());
        }

        mOtherPhone = ParcelUtils.readStringFromParcel(in);
        mYetAnotherPhone = ParcelUtils.readStringFromParcel(in);

        if (in.readInt() == 1) {
            address = in.readParcelable(Address.class.getClassLoader());
        }
        mUserId = ParcelUtils.readStringFromParcel(in);
        mNickname = ParcelUtils.readStringFromParcel(in);
        mEmail = ParcelUtils.readStringFromParcel(in);
        mPassword = ParcelUtils.readStringFromParcel(in);
        mSecurityAnswer = ParcelUtils.readStringFromParcel(in);
        mSecurityQuestion = ParcelUtils.readStringFromParcel(in);
        mReferenceCode = ParcelUtils.readStringFromParcel(in);
        // The list is created before the flag is checked, so it is never null after reading: a
        // record sent with a null list comes back with an empty one.
        mExistingReferenceCodes = new ArrayList<String>();
        if (in.readInt() == 1) {
            in.readStringList(mExistingReferenceCodes);
        }
        // mGender, mUserName, mFbCode, mAccessToken and mAccessTokenExpire have no accessor in
        // this class and are filled only here or through the public fields.
        mGender = ParcelUtils.readStringFromParcel(in);
        mImageUrl = ParcelUtils.readStringFromParcel(in);
        mUserName = ParcelUtils.readStringFromParcel(in);
        mFbCode = ParcelUtils.readStringFromParcel(in);
        mAccessToken = ParcelUtils.readStringFromParcel(in);
        mAccessTokenExpire = ParcelUtils.readStringFromParcel(in);
        mProfileUrl = ParcelUtils.readStringFromParcel(in);
        mFbId = ParcelUtils.readStringFromParcel(in);
        mFbName = ParcelUtils.readStringFromParcel(in);
        mFbFirstName = ParcelUtils.readStringFromParcel(in);
        mFbLastName = ParcelUtils.readStringFromParcel(in);
        mFbGender = ParcelUtils.readStringFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // Writes fields in the same order the Parcel constructor reads them; the flags parameter
        // is passed on unchanged to each nested writeParcelable.
        ParcelUtils.writeStringToParcel(dest, mTitle);
        // Writes the 0/1 presence flag first so the reader knows whether a NameInfo parcel
        // follows.
        if (name != null) {
            dest.writeInt(1);
            dest.writeParcelable(name, flags);
        } else {
            dest.writeInt(0);
        }


        if (mContact != null) {
            dest.writeInt(1);
            dest.writeParcelable(mContact, flags);
        } else {
            dest.writeInt(0);
        }

        ParcelUtils.writeStringToParcel(dest, mOtherPhone);
        ParcelUtils.writeStringToParcel(dest, mYetAnotherPhone);

        if (address != null) {
            dest.writeInt(1);
            dest.writeParcelable(address, flags);
        } else {
            dest.writeInt(0);
        }
        ParcelUtils.writeStringToParcel(dest, mUserId);
        ParcelUtils.writeStringToParcel(dest, mNickname);
        ParcelUtils.writeStringToParcel(dest, mEmail);
        ParcelUtils.writeStringToParcel(dest, mPassword);
        ParcelUtils.writeStringToParcel(dest, mSecurityAnswer);
        ParcelUtils.writeStringToParcel(dest, mSecurityQuestion);
        ParcelUtils.writeStringToParcel(dest, mReferenceCode);
        if (mExistingReferenceCodes != null) {
            // presence flag expected by the reading constructor
            dest.writeInt(1);
            dest.writeStringList(mExistingReferenceCodes);
        } else {
            dest.writeInt(0);
        }
        ParcelUtils.writeStringToParcel(dest, mGender);
        ParcelUtils.writeStringToParcel(dest, mImageUrl);
        ParcelUtils.writeStringToParcel(dest, mUserName);
        ParcelUtils.writeStringToParcel(dest, mFbCode);
        ParcelUtils.writeStringToParcel(dest, mAccessToken);
        ParcelUtils.writeStringToParcel(dest, mAccessTokenExpire);
        ParcelUtils.writeStringToParcel(dest, mProfileUrl);
        ParcelUtils.writeStringToParcel(dest, mFbId);
        ParcelUtils.writeStringToParcel(dest, mFbName);
        ParcelUtils.writeStringToParcel(dest, mFbFirstName);
        ParcelUtils.writeStringToParcel(dest, mFbLastName);
        ParcelUtils.writeStringToParcel(dest, mFbGender);
    }

    /**
     * Lets Android rebuild instances through the Parcel constructor and allocate typed arrays, for
     * example when a CSGListing is passed in an Intent or Bundle.
     */
    public static final Parcelable.Creator<CSGListing> CREATOR = new Parcelable.Creator<CSGListing>() {
        @Override
        public CSGListing createFromParcel(Parcel source) {
            return new CSGListing(source);
        }

        @Override
        public CSGListing[] newArray(int size) {
            return new CSGListing[size];
        }
    };

    /**
     * Every field is public and may be null, apart from the reference-code list, which both
     * constructors set to a list.
     */
    public String mTitle;
    public NameInfo name;
    public Contact mContact;
    public String mOtherPhone;
    public String mYetAnotherPhone;
    public Address address;
    public String mUserId;
    public String mNickname;
    public String mEmail;
    public String mPassword;
    public String mSecurityAnswer;
    public String mSecurityQuestion;
    public String mReferenceCode;
    public String mGender;
    public ArrayList<String> mExistingReferenceCodes;
    public String mImageUrl;
    public String mUserName;
    public String mFbCode;
    public String mAccessToken;
    public String mAccessTokenExpire;
    public String mProfileUrl;
    public String mFbId;
    public String mFbName;
    public String mFbFirstName;
    public String mFbLastName;
    public String mFbGender;
}
