/*
 * Callback a host implements to receive the personal information after an update succeeds.
 */
package ipa002001.training.myinfo;

import ipa002001.training.entities.PersonalInfomation;

public interface OnUpdateInfoSucceededListener {
	public void onUpdateInfoSucceeded(PersonalInfomation personalInfomation);
}
