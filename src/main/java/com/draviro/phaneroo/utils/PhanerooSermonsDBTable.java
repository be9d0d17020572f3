/*
 * A public class with no fields or methods of its own.
 */
package com.draviro.phaneroo.utils;

public class PhanerooSermonsDBTable {
}
