/*
 * A license entry with an id and a profile id, plus static helpers that search a list of entries
 * by id.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

import java.util.List;

public class UserLicense extends EntityBase {

	public static final int PRODUCT_ARTIFICIAL_INTELLIGENCE = 10;
	public static final int PRODUCT_HOME_CENTER = 11;
	public static final int PRODUCT_ION_PAY = 8;
	public static final int PRODUCT_MODULO_BRINDE = 12;
	public static final int PRODUCT_PRONTA_ENTREGA = 7;

	/**
	 * Linear scan returning the first entry whose id equals idToFind, so with duplicate ids the
	 * earliest wins. A null or empty list, or no match, gives null.
	 */
	public static UserLicense findLicense(final List<UserLicense> licenses, final int idToFind) {
		if (licenses != null && !licenses.isEmpty()) {
			for (final UserLicense item : licenses) {
				if (item.getId() == idToFind)
					return item;
			}
		}
		return null;
	}

	/**
	 * True exactly when findLicense finds an entry, so a null list gives false.
	 */
	public static boolean hasLicense(final List<UserLicense> licenses, final int idToFind) {
		return findLicense(licenses, idToFind) != null;
	}

	private int id;
	private int profileId;

	public int getId() {
		return id;
	}

	public int getProfileId() {
		return profileId;
	}

	public void setId(final int id) {
		this.id = id;
	}

	public void setProfileId(final int profileId) {
		this.profileId = profileId;
	}
}
