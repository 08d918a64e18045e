/*
 * Holds how the user last signed in: the login type, plus the email, or the country, the full
 * phone number and the number without its dial code, as the type needs. The shorter constructors
 * pass null for each field they leave out, so an email login carries null phone fields and a
 * type-only login carries null in all four text fields.
 */
package com.ralvirex.premiumapp3.services;

/**
 * How the user last signed in, kept in preferences (Gson) to pre-fill the previous-login page.
 */
public class LoginDetails {
    private ProfileController.LoginType type;
    private String email;
    private String countryId;
    private String phoneNumber;
    /**
     * Kept as its own field, not derived from phoneNumber, so both forms must be set together.
     */
    private String phoneNumberNoDialCode;

    /**
     * Leaves every text field null.
     */
    public LoginDetails(ProfileController.LoginType type) {
        this(type, null, null, null, null);
    }

    public LoginDetails(ProfileController.LoginType type, String email) {
        this(type, email, null, null, null);
    }

    public LoginDetails(ProfileController.LoginType type, String email, String countryId,
                        String phoneNumber, String phoneNumberNoDialCode) {
        this.type = type;
        this.email = email;
        this.countryId = countryId;
        this.phoneNumber = phoneNumber;
        this.phoneNumberNoDialCode = phoneNumberNoDialCode;
    }

    /**
     * Plain accessors: getters return fields as stored, null included, and setters accept null.
     */
    public ProfileController.LoginType getType() { return type; }
    public void setType(ProfileController.LoginType type) { this.type = type; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getCountryId() { return countryId; }
    public void setCountryId(String countryId) { this.countryId = countryId; }
    public String getPhoneNumber() { return phoneNumber; }
    public void setPhoneNumber(String phoneNumber) { this.phoneNumber = phoneNumber; }
    public String getPhoneNumberNoDialCode() { return phoneNumberNoDialCode; }
    public void setPhoneNumberNoDialCode(String phoneNumberNoDialCode) { this.phoneNumberNoDialCode = phoneNumberNoDialCode; }
}
