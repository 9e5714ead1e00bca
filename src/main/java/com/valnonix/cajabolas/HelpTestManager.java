/*
 * Reads every line of the asset gfx/ayudas.txt once at construction and hands out a random line as
 * help text.
 */
package com.valnonix.cajabolas;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class HelpTestManager {
	protected MainActivity context;
	protected ArrayList<String> lines = new ArrayList<String>();
	public HelpTestManager(MainActivity caja) {
		this.context = caja;
		try {
			String mLine;
			// A read failure is swallowed, which leaves the list empty or holding only the lines
			// read so far.
			BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("gfx/ayudas.txt")));
			mLine = reader.readLine();
			while (mLine != null) { 
				lines.add(mLine);
				mLine = reader.readLine();
			}
			reader.close();
		} catch (IOException e) { }
	}
	
	public String getHelp () {
		// An empty list gives ""; otherwise rand(0, size-1) picks the line index.
		return lines.size()==0?"":lines.get(context.rand(0,lines.size()-1));
	}
	
}
