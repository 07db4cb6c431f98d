/*
 * Declares CharterActivity as a plain class with no members.
 */
package com.jy.bus.ui;

public class CharterActivity {

}
