/*
 * Parses a level text asset of key=value lines into a name, background, colour, tile size and a
 * square grid of one-character tiles. The grid side is CAMERA_WIDTH divided by pixel_cuadrado, so
 * the grid is rebuilt whenever the tile size changes. The constructor clears the grid and then
 * parses the whole file in one pass. "mapa" lines fill grid rows in order.
 */
package com.valnonix.cajabolas;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;

public class LevelFile {
	protected String levelName = "";
	protected String levelBackground = "";
	protected String levelColor = "#ffffff";
	protected int pixel_cuadrado = 12;
	protected String path;
	/**
	 * Indexed [row][column]: putMapLine fills aMapa[row][i], and getTile(x, y) reads aMapa[x][y],
	 * so x is the row.
	 */
	protected String[ ][ ] aMapa;
	protected int loadLineInd;
	private MainActivity context;
	
	public LevelFile (String source, MainActivity caja) {
		context = caja;
		path = source;
		resetMap();
		parseMap();
	}
	
	public String getTile(int x, int y) {
		String s = null;
		// Coordinates at or past the grid side give null; cells inside the grid that were never
		// set read as ".".
		if(x < getTilesInMap() && y < getTilesInMap()) {
			s = aMapa[x][y];
			if (s == null) s = ".";
		}
		return s;
	}
	
	public String getName() {
		return levelName;
	}
	
	public String getBackgroundImage () {
		return levelBackground;
	}
	
	public String getColor () {
		return levelColor;
	}
	
	public int getPixelsSquare () {
		return pixel_cuadrado;
	}
	
	public int getTilesInMap () {
		// Integer division, so with a camera width of 480 and the default 12, each side has 40
		// tiles.
		return MainActivity.CAMERA_WIDTH / pixel_cuadrado;
	}
	
	private String parseMap () {
		ArrayList<String> lines = loadLevel(path);
		for ( Iterator<String> iLines = lines.iterator(); iLines.hasNext(); ) {
			String line = iLines.next().trim();
			// Lines starting with "#" are comments, and lines without "=" are skipped.
			if ( (! line.startsWith("#")) && (line.contains("=")) ) {
				// Only the text between the first and second "=" is used as the value.
				String[] partes = line.split("=");
				partes[0] = partes[0].trim();
				String name = partes[0];
				if (name.equals("nombre")) {
					// Only the name is trimmed; fondo and color keep any spaces after "=".
					levelName = partes[1].trim();
				} else if (name.equals("mapa")) {
					putMapLine(partes[1]);
				} else if (name.equals("fondo")) {
					levelBackground = partes[1];
				} else if (name.equals("color")) {
					levelColor = partes[1];
				} else if (name.equals("pixel_cuadrado")) {
					pixel_cuadrado = Integer.parseInt(partes[1]);
					// Resetting drops any map rows read before this key, so pixel_cuadrado must
					// come before the mapa lines.
					resetMap();
				}
			}
		}
		return "";
	}
	
	private void putMapLine (String line) {
		// Rows past the grid side are ignored.
		if (loadLineInd < getTilesInMap()) {
			for (int i = 0; i < getTilesInMap(); i++) {
				// A short line leaves its remaining cells null (read as "."), and characters past
				// the grid side are dropped.
				if (line.length() >= i + 1) {
					aMapa[loadLineInd][i] = line.substring(i, i + 1);
				}
			}
			loadLineInd++;
		}
	}
	
	 private void resetMap () {
		 aMapa = new String[getTilesInMap()][getTilesInMap()];
		 loadLineInd = 0;
	 }
	 
	 private ArrayList<String> loadLevel (String path) {
		 ArrayList<String> mMap = new ArrayList<String>();
		 try {
			String mLine;
			BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(path)));
			mLine = reader.readLine();
			while (mLine != null) { 
				mMap.add(mLine);
				mLine = reader.readLine();
			}
			reader.close();
		} catch (IOException e) { }
		 return mMap;
	 }
}
