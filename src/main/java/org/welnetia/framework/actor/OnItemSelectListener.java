package org.welnetia.framework.actor;

public interface OnItemSelectListener {
	public void onCancel();

	/** index 为按钮在组中的下标，第一个选项为 1 */
	public void onItemSelected(int index, String name);
}
