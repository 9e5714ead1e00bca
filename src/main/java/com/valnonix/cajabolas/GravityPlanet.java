/*
 * Plain holder of gravity-planet settings: public fields with default values.
 */
package com.valnonix.cajabolas;

public class GravityPlanet {
	public float radio = 8;
	public float radioActivo = 0.1f;
	public float gravedad = 0.8f;
}
