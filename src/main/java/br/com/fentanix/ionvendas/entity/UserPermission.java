/*
 * Holds one permission: its type, module, id and whether it is granted. Values are set only by the
 * constructor, as this class has no setters.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

public class UserPermission extends EntityBase {

	private String permissionID;
	private int permissionModule;
	private boolean permissionGranted;
	private String permissionType;

	/**
	 * Arguments come in the order type, module, id, granted, not in field order.
	 */
	public UserPermission(final String pPermissionType, final int pPermissionModule, final String pPermissionID, final boolean pPermissionGranted) {
		permissionType = pPermissionType;
		permissionModule = pPermissionModule;
		permissionID = pPermissionID;
		permissionGranted = pPermissionGranted;
	}

	public String getPermissionID() {
		return permissionID;
	}

	public int getPermissionModule() {
		return permissionModule;
	}

	public String getPermissionType() {
		return permissionType;
	}

	public boolean isPermissionGranted() {
		return permissionGranted;
	}
}
