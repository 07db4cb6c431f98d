/*
 * Callback receiving a clicked page's index and its Advertise item.
 */
package com.jy.bus.autoview;

import com.jy.bus.bean.Advertise;

public interface PagerOnClickListener {
	void onClick(int index, Advertise bean);
}
