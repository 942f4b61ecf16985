/*
 * Declares an activity with no members, so it has only default Activity behaviour.
 */
package com.valnofen.alliance.home.views;

import android.app.Activity;

public class BrandGoodListActivity extends Activity
{
}
