/*
 * Holder for the user's name, phone and email; MikaAuthorization stores it as JSON and reads it
 * back, and BindPhoneActivity rewrites the phone after a change.
 */
package com.obvotix.jiaxin.authorise;

/**
 * The logged-in user, as the server answers it for get_user.
 */
public class UserInfo {
    private String name;
    private String phone;
    private String email;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
