/*
 * Plain bean for a user's ids, name, email, password, status and licenses, held both as a list and
 * as a string, which User$TypeAdapter fills and writes through its accessors. Only
 * getUserFirstName does more than return a field.
 */
package br.com.fentanix.ionvendas.entity;

import android.text.TextUtils;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

import java.util.List;

public class User extends EntityBase {

	private int companyID;
	private int customerID;
	private String email;
	private List<UserLicense> licenses;
	private String licensesCrypted;
	private String password;
	private String status;
	private String userFirstName;
	private int userID;
	private String userName;

	public int getCompanyID() {
		return companyID;
	}

	public int getCustomerID() {
		return customerID;
	}

	public String getEmail() {
		return email;
	}

	public List<UserLicense> getLicenses() {
		return licenses;
	}

	public String getLicensesCrypted() {
		return licensesCrypted;
	}

	public String getPassword() {
		return password;
	}

	public String getStatus() {
		return status;
	}

	/**
	 * Lazily derives and caches the first word of userName, e.g. "Ana Maria Souza" gives "Ana"; a
	 * name with no space is returned whole. With no userName, userFirstName is returned as it is.
	 */
	public String getUserFirstName() {

		// TextUtils.isEmpty makes both null and "" trigger a rebuild. Once a non-empty value is
		// stored, later setUserName calls do not change it, while setUserFirstName replaces it. A
		// userName that starts with a space yields "" and is rebuilt on every call.
		if (TextUtils.isEmpty(userFirstName) && getUserName() != null) {
			// Starting from "" is needed because appending a char to a null String would begin the
			// result with the text "null".
			userFirstName = "";
			for (int i = 0; i < getUserName().length(); i++) {
				if (getUserName().charAt(i) == ' ')
					break;
				userFirstName += getUserName().charAt(i);
			}
		}

		return userFirstName;
	}

	public int getUserID() {
		return userID;
	}

	public String getUserName() {
		return userName;
	}

	public void setCompanyID(int companyID) {
		this.companyID = companyID;
	}

	public void setCustomerID(int customerID) {
		this.customerID = customerID;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setLicenses(List<UserLicense> licenses) {
		this.licenses = licenses;
	}

	public void setLicensesCrypted(String licensesCrypted) {
		this.licensesCrypted = licensesCrypted;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setUserFirstName(String userFirstName) {
		this.userFirstName = userFirstName;
	}

	public void setUserID(int userID) {
		this.userID = userID;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

}
