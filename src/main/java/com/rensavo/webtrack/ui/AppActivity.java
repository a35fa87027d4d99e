/*
 * An Activity subclass that adds no members of its own.
 */
package com.rensavo.webtrack.ui;

import android.app.Activity;

public class AppActivity extends Activity {
}
