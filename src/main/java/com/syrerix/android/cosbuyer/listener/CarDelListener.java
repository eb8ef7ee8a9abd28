/*
 * Abstract callback that receives a Car and a CarItemView together in DownClick.
 */
package com.syrerix.android.cosbuyer.listener;

import com.syrerix.android.cosbuyer.datamodle.Car;
import com.syrerix.android.cosbuyer.views.CarItemView;

public abstract class CarDelListener {

	public abstract void DownClick(Car car,CarItemView carItemView);

}
