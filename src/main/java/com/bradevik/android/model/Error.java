package com.bradevik.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.bradevik.android.util.ParcelUtils;

/**
 * Model class for an error, providing a unified and consistent view on error.
 */
public class Error implements Parcelable {

    /** Default error code indicating there is no error code available */
    public static final int DEFAULT_ERROR_CODE = -1;

    /** Error code describing the type of an error */
    private int mErrorCode;

    /**
     * Key to be used to lookup display message to be used in case of an error
     */
    private String mMessageKey;

    /** Default message to be displayed to the user in case of an error */
    private String mDefaultMessage;

    /**
     * Error type. This can be used to trigger specific action for specific Error type
     */
    private String mErrorType;

    /**
     * Constructor to create an instance of Error
     */
    public Error() {
        // -1 marks that no specific code was given.
        mErrorCode = DEFAULT_ERROR_CODE;
    }

    /**
     * Constructor used by {@link #CREATOR} to create an instance of Error from a given {@link Parcel}
     *
     * @param in instance of {@link Parcel} carrying parceled data
     */
    private Error(final Parcel in) {
        // The fields are read in the same order writeToParcel writes them: code, message key,
        // default message, type.
        mErrorCode = in.readInt();
        // A stored 0 is turned into DEFAULT_ERROR_CODE. An error code of 0 therefore comes back as
        // -1 after a parcel round trip.
        mErrorCode = mErrorCode == 0 ? DEFAULT_ERROR_CODE : mErrorCode;
        mMessageKey = ParcelUtils.readStringFromParcel(in);
        mDefaultMessage = ParcelUtils.readStringFromParcel(in);
        mErrorType = ParcelUtils.readStringFromParcel(in);
    }

    /**
     * Function to return 0 as there are no custom objects in the parcel
     *
     * @return returns 0
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Function to write the data of current object to a {@link Parcel} object
     *
     * @param dest  {@link Parcel} to which the data needs to be written
     * @param flags additional flags
     */
    public void writeToParcel(final Parcel dest, int flags) {
        // Written as is. Only the reader applies the 0-to-default mapping.
        dest.writeInt(mErrorCode);
        ParcelUtils.writeStringToParcel(dest, mMessageKey);
        ParcelUtils.writeStringToParcel(dest, mDefaultMessage);
        ParcelUtils.writeStringToParcel(dest, mErrorType);
    }

    /**
     * Parcelable creator which allows to recreate an instance of this object from a Parcel.
     */
    public static final Creator<Error> CREATOR = new Creator<Error>() {

        /**
         * Function to create an instance of {@link Error} from a given {@link Parcel} object
         *
         * @param source instance of {@link Parcel} carrying parceled data
         *
         * @return instance of {@link Error}
         */
        public Error createFromParcel(Parcel source) {
            // The Parcel constructor is private, so unparceling goes only through this method.
            return new Error(source);
        }

        /**
         * Function to create an array of a given size
         *
         * @param size size of the required array
         *
         * @return an array of specified size containing nulls
         */
        public Error[] newArray(int size) {
            return new Error[size];
        }
    };

    /**
     * @return Error code describing the type of an error
     */
    public int getErrorCode() {
        return mErrorCode;
    }

    /**
     * @param errorCode Error code describing the type of an error
     */
    public void setErrorCode(int errorCode) {
        // Any value is accepted. A 0 set here reads back as DEFAULT_ERROR_CODE after parceling.
        this.mErrorCode = errorCode;
    }

    /**
     * @return Key to be used to lookup display message to be used in case of an error
     */
    public String getMessageKey() {
        return mMessageKey;
    }

    /**
     * @param messageKey a key to be used to lookup display message to be used in case of an error
     */
    public void setMessageKey(String messageKey) {
        this.mMessageKey = messageKey;
    }

    /**
     * @return Default message to be displayed to the user in case of an error
     */
    public String getDefaultMessage() {
        return mDefaultMessage;
    }

    /**
     * @param defaultMessage default message to be displayed to the user in case of an error
     */
    public void setDefaultMessage(String defaultMessage) {
        this.mDefaultMessage = defaultMessage;
    }

    /**
     * @return Error type indicating the type of error
     */
    public String getErrorType() {
        return mErrorType;
    }

    /**
     * @param errorType Error type indicating the type of error
     */
    public void setErrorType(String errorType) {
        this.mErrorType = errorType;
    }

}
