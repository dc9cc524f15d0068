/*
 * Callback for a button picker: either a cancel, or a chosen index and name.
 */
package org.welnetia.framework.actor;

public interface OnItemSelectListener {
	public void onCancel();

	/** index 为按钮在组中的下标：ActionSheet 和 ToolBar 的下标 0 是取消按钮或背景，第一个选项为 1；ShareGroup 的第一个选项为 0 */
	public void onItemSelected(int index, String name);
}
