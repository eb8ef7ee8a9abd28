/*
 * Abstract callback that passes a Choose object and a boolean flag.
 */
package com.syrerix.android.cosbuyer.listener;

import com.syrerix.android.cosbuyer.datamodle.Choose;

public abstract class OnChooseClickListener {

	public abstract void OnChooseClick(Choose choose,boolean flag);

}
