/*
 * Callback receiving only the index of a clicked item.
 */
package com.jy.bus.autoview;

public interface ViewFlowOnClickListener {
	void onClick(int index);
}
