/*
 * Picks the most zoomed-in map level whose tabulated distance, scaled by map size, covers a padded
 * region.
 */
package com.cyvonia.ekd.android.phone.customer.util;

import android.util.SparseIntArray;

/**
 * 地图缩放级别
 *
 */
public final class ZoomLevels {
	
	public static SparseIntArray levelAmounts = new SparseIntArray();

	// 创建实例时填入各级别对应的距离数
	public ZoomLevels() {
		levelAmounts.put(3, 2000000);
		levelAmounts.put(4, 1000000);
		levelAmounts.put(5, 500000);
		levelAmounts.put(6, 200000);
		levelAmounts.put(7, 100000);
		levelAmounts.put(8, 50000);
		levelAmounts.put(9, 25000);
		levelAmounts.put(10, 20000);
		levelAmounts.put(11, 10000);
		levelAmounts.put(12, 5000);
		levelAmounts.put(13, 2000);
		levelAmounts.put(14, 1000);
		levelAmounts.put(15, 500);
		levelAmounts.put(16, 200);
		levelAmounts.put(17, 100);
		levelAmounts.put(18, 50);
		levelAmounts.put(19, 20);
	}
	
	/**
	 * 获取合适的地图级别
	 */
	public static int selectLevel(double width, double height, double mapW, double mapH){
		// The table is filled only by the constructor, so before any instance exists every lookup
		// is 0 and 13 is returned. Example: 1000 by 500 on a 10 by 8 map pads to 1300 by 650,
		// which first fits at level 16 (2000 and 1600).
		double w = width * 1.3;
		double h = height * 1.3;
		for (int i = 19; i > 2; i--) {
			if (w < levelAmounts.get(i) * mapW
					&& h < levelAmounts.get(i) * mapH)
				return i;
		}
		return 13;
	}
}
