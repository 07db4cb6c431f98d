/*
 * Callback contract for list item clicks, overloaded for line info and line details.
 */
package com.jy.bus.iface;

import com.jy.bus.bean.LineDetails;
import com.jy.bus.bean.LineInfo;

public interface AdapterOnClickListener {
	public void OnClick(LineInfo lineInfo);
	public void OnClick(LineDetails lineDetails);
}
