/*
 * The three coordinate layouts a Parameters entry can use.
 */
package gps;

public enum CoordFormat
{
	XYZ,
	PLh,
	NEh;
}
