/*
 * Checks the local cart table of CosBuyerDB that the cart count, the cart and moving a product to
 * another site rely on. Each test gets a new database instance holding the same product at two
 * sites with quantities 2 and 3. The tests then count, delete and move rows and read single rows
 * back through getCar cursors.
 */
package com.syrerix.android.cosbuyer.database;

import static org.junit.Assert.assertEquals;

import com.syrerix.android.cosbuyer.datamodle.Car;
import com.syrerix.android.cosbuyer.database.tables.CarTable;
import com.syrerix.android.cosbuyer.util.CursorUtils;

import android.database.Cursor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The local cart table the badge, the cart and the site move rest on (Robolectric's SQLite). */
@RunWith(RobolectricTestRunner.class)
public class CosBuyerDBTest {
	CosBuyerDB db;

	@Before
	public void open() {
		// Clearing the shared instance makes getInstant build a new database for each test.
		CosBuyerDB.db = null;
		db = CosBuyerDB.getInstant(RuntimeEnvironment.getApplication());
		db.addCar(car("p1", "s1", "2").toContentValues());
		db.addCar(car("p1", "s2", "3").toContentValues());
	}

	static Car car(String id, String site, String num) {
		// Every row gets price "10", so a changed price shows that a move took the new site's
		// price.
		return new Car(id, "name " + id, "10", site, "site " + site, num, "", "", "", "", "12");
	}

	@Test
	public void cartCountSumsQuantitiesOfEveryRow() {
		// The count sums quantities, not rows: 2 + 3 = 5, then 3 after deleting the s1 row.
		assertEquals(5, db.getCarNum());
		db.delCar("p1", "s1");
		assertEquals(3, db.getCarNum());
		db.cleanCar();
		assertEquals(0, db.getCarNum());
	}

	@Test
	public void movingToASiteThatHoldsTheProductMergesQuantities() {
		// s2 already holds p1, so its row takes both quantities, 2 + 3 = 5, and keeps its own
		// price 10 rather than the 9 passed in.
		db.changeSiteCar("p1", "s1", "s2", "9", "站二");
		assertEquals(0, db.getCar("p1", "s1").getCount());
		Cursor c = db.getCar("p1", "s2");
		c.moveToFirst();
		assertEquals("5", CursorUtils.getStringColumn(c, CarTable.NUM));
		assertEquals("10", CursorUtils.getStringColumn(c, CarTable.PRICE));
	}

	@Test
	public void movingToANewSiteTakesItsPriceAndName() {
		// s3 has no p1 row, so the moved row keeps quantity 2 but takes price 9 and the new site
		// name; the total stays 5.
		db.changeSiteCar("p1", "s1", "s3", "9", "站三");
		Cursor c = db.getCar("p1", "s3");
		c.moveToFirst();
		assertEquals("2", CursorUtils.getStringColumn(c, CarTable.NUM));
		assertEquals("9", CursorUtils.getStringColumn(c, CarTable.PRICE));
		assertEquals("站三", CursorUtils.getStringColumn(c, "sitename"));
		assertEquals(5, db.getCarNum());
	}
}
