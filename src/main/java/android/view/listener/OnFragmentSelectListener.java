/*
 * Declares a single no-argument callback, fragmentSelected, that implementers supply.
 */
package android.view.listener;

public interface OnFragmentSelectListener {

	public void fragmentSelected();
}
