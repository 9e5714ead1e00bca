/*
 * Loads a level from a map file and builds it as a Box2D physics world with an AndEngine scene,
 * then tears it all down when the level changes. goLevel drives the cycle: it stops the engine,
 * calls close to destroy the old level, calls onCreateResources to read the map and load the
 * background, calls onCreateScene to build walls, balls and targets, and then restarts the engine.
 * The two public lists record every shape and animated sprite that the build step attaches, so
 * cleanup can find them again. The hex helpers turn the map's colour string into OpenGL channel
 * values from 0 to 1.
 */
package com.valnonix.cajabolas;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Joint;

import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.shape.Shape;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.util.debug.Debug;

public class LevelSpace implements Closeable {

	/**
	 * Holds the ball and target sprites made in onCreateScene; cleanup cancels each ball's timer
	 * and detaches the sprite, then clears the list.
	 */
	public  ArrayList<AnimatedSprite> 	dAnimatedSprite = new ArrayList<AnimatedSprite>();
	/**
	 * Holds the border rectangles and wall tiles so cleanup can detach them; a background sprite
	 * is not added here.
	 */
	public  ArrayList<Shape> 			dShape = new ArrayList<Shape>();
	
	protected LevelFile mMap;
	protected MainActivity context;
	/**
	 * The background atlas is the size of the camera, and close unloads it from the texture
	 * manager.
	 */
	private BitmapTextureAtlas  mBackgroundTexture; 
	private TextureRegion 		mBgTexture;
	
	public LevelSpace (MainActivity context) {
			this.context = context;
	}
	
	
	@Override
	public void close() throws IOException {
		// Scene and physics cleanup runs before the texture unload, so a texture failure, which is
		// only logged, cannot skip it.
		myGarbageCollection();
		
		try {
			mBackgroundTexture.clearTextureAtlasSources();
			context.getEngine().getTextureManager().unloadTexture(mBackgroundTexture);
		} catch (Exception e) { Debug.d(e.toString()); }
	}	
	
	
	private void myGarbageCollection() {

		/* destruimos físicas */
			// Joints are queued before bodies: destroying a body also destroys its joints.
			Iterator<Joint> allMyJoints = context.getPhysicsWorld().getJoints();
		    while(allMyJoints.hasNext()) {
		    	try {
		    	final Joint myCurrentJoint = allMyJoints.next();		    	
				    // Destruction is queued on the update thread, not done here, so the joint is
				    // gone only after that thread runs the task; each Runnable captures its own
				    // final reference.
				    context.runOnUpdateThread(new Runnable(){
				        public void run() {
				      	  context.getPhysicsWorld().destroyJoint(myCurrentJoint);
				        }
				    });
		    	} catch (Exception e) { Debug.d(e.toString()); }
		    }		

			Iterator<Body> allMyBodies = context.getPhysicsWorld().getBodies();
		    while(allMyBodies.hasNext()) {
		    	try {
		    	final Body myCurrentBody = allMyBodies.next();
					    // Bodies are queued after joints, so on the update thread every joint
					    // destroy runs before any body destroy.
					    context.runOnUpdateThread(new Runnable(){
					        public void run() {
					      	  context.getPhysicsWorld().destroyBody(myCurrentBody);
					        }
					    });	    		
		    	} catch (Exception e) { Debug.d(e.toString()); }
		    }		

		/* destruimos figuras */
		try {
			if ( dAnimatedSprite.size() > 0) {
				for (int i=0;i<dAnimatedSprite.size();i++) {
					// A ball's face timer stops with it.
					if (dAnimatedSprite.get(i).getUserData() instanceof CaraBola) ((CaraBola) dAnimatedSprite.get(i).getUserData()).timer.cancel();
					// Each detach has no try of its own, so one failure ends this loop for the
					// rest of the sprites and the error is logged.
					context.getScene().detachChild(dAnimatedSprite.get(i));
				}
			}
		} catch (Exception e) { Debug.d(e.toString()); }
		
		try  { dAnimatedSprite.clear(); } catch (Exception e) {Debug.d(e.toString());}
		
		try {
			if ( dShape.size() > 0) {
				for (int i=0;i<dShape.size();i++) {
					context.getScene().detachChild(dShape.get(i));
				}
			}
		} catch (Exception e) { Debug.d(e.toString()); }	
		
		try  { dShape.clear(); } catch (Exception e) {Debug.d(e.toString());}
		
		/* destruimos scene */
		try { context.getScene().clearChildScene(); } catch (Exception e) {Debug.d(e.toString()); }
		try { context.getScene().detachChildren();	} catch (Exception e) {Debug.d(e.toString()); }		
		try { context.getScene().reset(); 			} catch (Exception e) {Debug.d(e.toString()); }		
		try { context.getScene().detachSelf();		} catch (Exception e) {Debug.d(e.toString()); }		
		
		
		/* limpiamos el mundo físico */
		try { context.getPhysicsWorld().clearForces(); 			} catch (Exception e) { Debug.d(e.toString()); }
		// Physics connectors link sprites to bodies; dropping them stops the world from moving
		// shapes that are being detached.
		try { context.getPhysicsWorld().clearPhysicsConnectors(); 	} catch (Exception e) { Debug.d(e.toString()); }
		try { context.getPhysicsWorld().reset(); 					} catch (Exception e) { Debug.d(e.toString()); }
		
		try { System.gc();} catch (Exception e) {Debug.d(e.toString());}
		
		context.getScene().clearChildScene();		
	}
	
	
    public void goLevel(String level) throws IOException {
    	// The engine is stopped and the game paused before the teardown, so no frame draws or
    	// steps a half-destroyed level.
    	context.getEngine().stop();
    	
    	context.onPauseGame();
    	
    	try {
    		close();
    	} catch (IOException e1) {
    		e1.printStackTrace();
    	} catch (Exception e) {}
    	    
		// Resources must be loaded first because onCreateScene reads mMap and mBgTexture.
		onCreateResources(level);
		onCreateScene();		  
	    
	    context.getEngine().start();
		
	    context.onResumeGame();
	    	    
    }    
	
	
	public void onCreateResources(String levelFileName) {
		
		try {
			// Map names are resolved under "gfx/maps/", so a name of "1.txt" opens
			// "gfx/maps/1.txt".
			mMap = new LevelFile("gfx/maps/".concat(levelFileName), context);	

			mBackgroundTexture = new BitmapTextureAtlas(context.getTextureManager(), MainActivity.CAMERA_WIDTH, MainActivity.CAMERA_HEIGHT, TextureOptions.DEFAULT);
			// The background image named in the map is placed at atlas position 0,0 and is read
			// from "maps/".
			mBgTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBackgroundTexture, context, "maps/" + mMap.getBackgroundImage(), 0, 0);
			
			context.getEngine().getTextureManager().loadTexture(mBackgroundTexture);
		} catch(Exception e) { Debug.d(e.toString()); }	
	}


	public void onCreateScene() {
		// The four borders sit just outside the visible area, each 10 pixels thick; for example
		// the ground starts at y = CAMERA_HEIGHT.
		final Rectangle ground = new Rectangle(-10, MainActivity.CAMERA_HEIGHT, 500, 10, context.getVertexBufferObjectManager());
		final Rectangle roof = new Rectangle(-10, -10, 500, 10, context.getVertexBufferObjectManager());
		final Rectangle left = new Rectangle(-10, -10, 10, 500, context.getVertexBufferObjectManager());
		final Rectangle right = new Rectangle(MainActivity.CAMERA_WIDTH, 0, 10, MainActivity.CAMERA_HEIGHT, context.getVertexBufferObjectManager());

		ground.setColor(0, 0, 0); roof.setColor(0, 0, 0); left.setColor(0, 0, 0); right.setColor(0, 0, 0); 

		// The arguments are density 0, elasticity 0.5, friction 0.5, not a sensor, and the wall
		// category and mask bits.
		final FixtureDef wallFixtureDef = PhysicsFactory.createFixtureDef(0, 0.5f, 0.5f, false, MainActivity.CATEGORYBIT_WALL, MainActivity.MASKBITS_WALL, (short)0x0000);
		PhysicsFactory.createBoxBody(context.getPhysicsWorld(), ground, BodyDef.BodyType.StaticBody, wallFixtureDef);
		PhysicsFactory.createBoxBody(context.getPhysicsWorld(), roof, BodyDef.BodyType.StaticBody, wallFixtureDef);
		PhysicsFactory.createBoxBody(context.getPhysicsWorld(), left, BodyDef.BodyType.StaticBody, wallFixtureDef);
		PhysicsFactory.createBoxBody(context.getPhysicsWorld(), right, BodyDef.BodyType.StaticBody, wallFixtureDef);	

		context.getScene().attachChild(ground);
		context.getScene().attachChild(roof);
		context.getScene().attachChild(left);
		context.getScene().attachChild(right);	
		dShape.add(ground); dShape.add(roof); dShape.add(left); dShape.add(right);
		
		final Sprite bg = new Sprite(0, 0, mBgTexture, context.getVertexBufferObjectManager());
		context.getScene().attachChild(bg);

		/*  Draw level Tiles*/
		int pxCuadrado = mMap.getPixelsSquare();
		// The map is treated as square: the same count bounds both rows (i) and columns (j).
		int mapSize = mMap.getTilesInMap();

		// Same as the plain wall fixture but with elasticity 2, so the "e" tiles bounce bodies
		// back faster than they arrive.
		final FixtureDef wallElasticFixtureDef = PhysicsFactory.createFixtureDef(0, 2f, 0.5f, false, MainActivity.CATEGORYBIT_WALL, MainActivity.MASKBITS_WALL, (short)0x0000);
		
		for(int j,i=0;i<mapSize;i++) {
			for(j=0;j<mapSize;j++) {

				String c = mMap.getTile(i, j);
				
				/* WALL */				
				if ( c.equals("w") ) {
					// verificamos cuantos bloques hay en la misma dirección X
					
					int mul=1;
					// This counts the run of "w" tiles to the right. For the row "wwwb" starting
					// at j=0, mul becomes 3, and the "b" sets av past mapSize to end the scan.
					for(int av=j+1;av<mapSize;av++) {
						if((mMap.getTile(i, av)).equals("w")) mul++;else av=mapSize+1;
					}			

					// Tile (i,j) maps to pixel x = j*px and y = i*px, so a run becomes one box
					// body of width px*mul instead of mul bodies.
					Rectangle obstaculo = new Rectangle(j*pxCuadrado, i*pxCuadrado, pxCuadrado*mul, pxCuadrado, context.getVertexBufferObjectManager());
					// This jumps j to the last tile of the run; the outer j++ then moves on to the
					// first tile after it.
					if ( mul>1 ) j+=mul-1;

					PhysicsFactory.createBoxBody(context.getPhysicsWorld(), obstaculo, BodyDef.BodyType.StaticBody, wallFixtureDef);
					obstaculo.setColor(HexToOpenGLRed(mMap.getColor()), HexToOpenGLGreen(mMap.getColor()), HexToOpenGLBlue(mMap.getColor()), 0.8f);
					
					context.getScene().attachChild(obstaculo);
					dShape.add(obstaculo);
				}				
				/* E */ 				
				else if ( c.equals("e") ) {
					// verificamos cuantos bloques hay en la misma dirección X
					
					int mul=1;
					// This is the same run merging as for walls, applied to "e" tiles.
					for(int av=j+1;av<mapSize;av++) {
						if((mMap.getTile(i, av)).equals("e")) mul++;else av=mapSize+1;
					}			

					Rectangle obstaculo = new Rectangle(j*pxCuadrado, i*pxCuadrado, pxCuadrado*mul, pxCuadrado, context.getVertexBufferObjectManager());
					if ( mul>1 ) j+=mul-1;

					PhysicsFactory.createBoxBody(context.getPhysicsWorld(), obstaculo, BodyDef.BodyType.StaticBody, wallElasticFixtureDef);
					obstaculo.setColor(HexToOpenGLRed(mMap.getColor()), HexToOpenGLGreen(mMap.getColor()), HexToOpenGLBlue(mMap.getColor()), 0.5f);
					
					context.getScene().attachChild(obstaculo);
					dShape.add(obstaculo);
				}
				
				
				
				/* BOLAS */
				else if ( c.equals("b") ) {

					/* BOLA */
					CaraBola cara= new CaraBola(context, context.getBallFaceTextureRegion());
					
					// addToScene is given the tile's pixel corner; the returned sprite is kept so
					// cleanup can cancel the ball's timer.
					AnimatedSprite face = (AnimatedSprite) cara.addToScene(j*pxCuadrado, i*pxCuadrado);
					dAnimatedSprite.add(face);
					
					
				}
				else if ( c.equals("x") ) { /* DESTINO BOLAS */
					DestinoBolas cara= new DestinoBolas(context, context.getDestinationFaceTextureRegion());
					
					AnimatedSprite face = (AnimatedSprite) cara.addToScene(j*pxCuadrado, i*pxCuadrado);
					dAnimatedSprite.add(face);
					
				}
			}/* EO COLUMN */
		}/* EO ROW */
		
	}
	
	
	/**
	 * A string longer than six characters drops its first character and keeps the next six. For
	 * example "#FF8000" becomes "FF8000", which gives "1.0f, 0.5019607843137255f, 0.0f". A string
	 * shorter than six characters makes substring throw.
	 */
	public String HexToOpenGL(String hexcolor) {  
		double GLVal[] = new double[3];

		//Longer strings: skip the first character and keep six hex digits
		if(hexcolor.length()>6)
			hexcolor=hexcolor.substring(1, 7);

		//Convert each fraction
		GLVal[0] = (Integer.parseInt(hexcolor.substring(0, 2), 16)) / 255.0;
		GLVal[1] = (Integer.parseInt(hexcolor.substring(2, 4), 16)) / 255.0;
		GLVal[2] = (Integer.parseInt(hexcolor.substring(4, 6), 16)) / 255.0;

		//Put the float values into a string for creating the colour object
		String FloatGLColour = GLVal[0] + "f, " + GLVal[1] + "f, " + GLVal[2] + "f";

		return FloatGLColour;
	}

	/**
	 * Uses the same trimming as HexToOpenGL. For "#FF8000" the red pair "FF" is 255/255, so it
	 * returns 1.0.
	 */
	public float HexToOpenGLRed(String hexcolor) {  
		double GLVal[] = new double[3];

		if(hexcolor.length()>6)
			hexcolor=hexcolor.substring(1, 7);

		GLVal[0] = (Integer.parseInt(hexcolor.substring(0, 2), 16)) / 255.0;

		return (float) GLVal[0];
	}	
	
	/**
	 * Reads the middle pair, so "#FF8000" gives 0x80 = 128, and 128/255 is about 0.502.
	 */
	public float HexToOpenGLGreen(String hexcolor) {  
		double GLVal[] = new double[3];

		if(hexcolor.length()>6)
			hexcolor=hexcolor.substring(1, 7);
		
		GLVal[1] = (Integer.parseInt(hexcolor.substring(2, 4), 16)) / 255.0;

		return (float) GLVal[1];
	}	
	
	/**
	 * Reads the last pair, so "#FF8000" gives 0x00, which returns 0.0.
	 */
	public float HexToOpenGLBlue(String hexcolor) {  
		double GLVal[] = new double[3];

		if(hexcolor.length()>6)
			hexcolor=hexcolor.substring(1, 7);
		
		GLVal[2] = (Integer.parseInt(hexcolor.substring(4, 6), 16)) / 255.0;

		return (float) GLVal[2];
	}	
}
