/*
 * Hosts the ball-box game. An Android layout holds music and effects toggles, level-change and
 * share buttons, a help text and an ad view around an AndEngine render surface, whose scene is
 * driven by a planet-gravity physics world. AndEngine calls onCreateEngineOptions,
 * onCreateResources and onCreateScene in turn; the resources step builds the LevelSpace from the
 * level list and saved index that onCreate prepared, and the scene step creates the physics world
 * before the level fills it. While the game runs the accelerometer replaces world gravity, and
 * each collision flags any CaraBola body involved. Settings, the current level and a share counter
 * persist in SharedPreferences, and a timer refreshes the help text every 30 seconds.
 */
package com.valnonix.cajabolas;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.shape.IShape;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.extension.physics.box2d.util.Vector2Pool;
import org.andengine.input.sensor.acceleration.AccelerationData;
import org.andengine.input.sensor.acceleration.IAccelerationListener;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.activity.SimpleLayoutGameActivity;

public class MainActivity extends SimpleLayoutGameActivity 
    implements IAccelerationListener, IOnSceneTouchListener 
    {
	/**
	 * Single atlas that both tiled regions are cut from; created and loaded in onCreateResources.
	 */
	private BitmapTextureAtlas mBitmapTextureAtlas;

	/**
	 * Ball face tiles, 9 columns by 2 rows, handed out through the protected getter.
	 */
	private TiledTextureRegion mBallFaceTextureRegion;
	protected TiledTextureRegion getBallFaceTextureRegion(){
		return mBallFaceTextureRegion;
	}

	private TiledTextureRegion mDestinationFaceTextureRegion;
	protected TiledTextureRegion getDestinationFaceTextureRegion(){
		return mDestinationFaceTextureRegion;
	}

	/**
	 * Two separate pools: mSound for effects at half volume and mMusic for the soundtrack at full
	 * volume, both built in onCreateEngineOptions, so they are null before the engine options
	 * exist.
	 */
	protected SoundManager mSound;
	protected SoundManager mMusic;

	protected SoundManager getNativeSoundManager(){
		return mSound;
	}

	protected SoundManager getNativeMusicManager(){
		return mMusic;
	}

	private LevelSpace level;
	private ArrayList<String> niveles;
	/**
	 * Position in niveles of the level being played; restored from "current_level" and advanced
	 * with wrap-around by the change button.
	 */
	private int indNivel = 0;
	private SharedPreferences preferencias;
	/**
	 * Level changes still available: each share adds one, each change spends one, and the value is
	 * persisted under "vecesCompartido".
	 */
	private int vecesCompartido = 0;

	/**
	 * Points at this activity so the anonymous listeners can reach its members.
	 */
	protected MainActivity context;
	private HelpTestManager helper;

	/**
	 * soundTrack is the sample id returned by load; soundTrackPlayID is the stream id of the
	 * running loop, which stopMusic needs.
	 */
	protected int soundTrack;
	protected int soundTrackPlayID;
	/**
	 * Kept in step with the effects toggle and the "play_effects" preference.
	 */
	protected boolean reproducirSonidos = true;

	// Crea los Tipos de categorias de colision
	public static final short CATEGORYBIT_WALL = 1;
	/**
	 * Categories are distinct powers of two so they can be added together into masks.
	 */
	public static final short CATEGORYBIT_BALL = 2;
	public static final short CATEGORYBIT_PLANET = 4;

	/**
	 * Wall 1+2+4=7 hits everything, ball 1+2=3 hits walls and balls, planet 1+4=5 hits walls and
	 * planets. Box2D needs each side's mask to contain the other's category, and 3 & 4 = 0, so
	 * balls and planets never collide.
	 */
	public static final short MASKBITS_WALL = CATEGORYBIT_WALL + CATEGORYBIT_BALL + CATEGORYBIT_PLANET;
	public static final short MASKBITS_BALL = CATEGORYBIT_WALL + CATEGORYBIT_BALL;
	public static final short MASKBITS_PLANET = CATEGORYBIT_WALL + CATEGORYBIT_PLANET;

    /**
     * Square 480 by 480 logical area; the RatioResolutionPolicy built from these keeps it 1:1 on
     * screen.
     */
    static final int CAMERA_WIDTH = 480;
    static final int CAMERA_HEIGHT = 480;

	private Scene mScene;
	private PhysicsWorld mPhysicsWorld;

	@Override
	protected int getLayoutID() {
	    return R.layout.activity_main;
	}

	@Override
	protected int getRenderSurfaceViewID() {
	    return R.id.rendersurfaceview;
	}

	/**
	 * Drives the periodic help refresh; cancelled in onDestroy.
	 */
	protected Timer timerHelper;
	
	/**
	 * Posted to the UI thread by TimerMethod, because showHelp changes a TextView.
	 */
	private Runnable Timer_Tick = new Runnable() {
	    public void run() {
	    	showHelp();
	    }
	};

	@Override
	protected void onCreate(final Bundle pSavedInstanceState) {
	    // The views below are looked up only after the base class has set up the engine and the
	    // layout.
	    super.onCreate(pSavedInstanceState);
	    
	    context = this;
	    
	    // The order here is the level sequence. A saved "current_level" is a position in this list
	    // of 16, so reordering it changes which level a saved index restores.
	    niveles = new ArrayList<String>();
	    niveles.add("lvl1.cbm");
	    niveles.add("lvl2.cbm");
	    niveles.add("lvl3.cbm");
	    niveles.add("lvl4.cbm");
	    niveles.add("lvl5.cbm");
	    niveles.add("lvl6.cbm");
	    niveles.add("lvl7.cbm");
	    niveles.add("lvl8.cbm");
	    niveles.add("lvl9.cbm");
	    niveles.add("lvl10.cbm");
	    niveles.add("sara1.cbm");
	    niveles.add("sara2.cbm");
	    niveles.add("sara3.cbm");
	    niveles.add("sara4.cbm");
	    niveles.add("sara5.cbm");
	    niveles.add("sara6.cbm");
	    
	    ToggleButton chkMusica = (ToggleButton) findViewById(R.id.chkMusica);
	    chkMusica.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View v) {

    	    	// Reads the state after the click has already flipped it, and saves before
    	    	// starting or stopping so the preference and the playback agree.
    	    	ToggleButton chkMusica = (ToggleButton) context.findViewById(R.id.chkMusica);
	        	context.saveConf("play_music", chkMusica.isChecked()); 	// Play Music
	        	
	        	if ( chkMusica.isChecked() ) {
	        		context.playMusic();
	        	} else {
	        		stopMusic();
	        	}
	        }
	    });

	    ToggleButton chkEfectos = (ToggleButton) findViewById(R.id.chkEfectos);
	    chkEfectos.setOnClickListener(new View.OnClickListener() {
	    	public void onClick(View v) {
    	    	
	    		ToggleButton chkEfectos = (ToggleButton) context.findViewById(R.id.chkEfectos);
	        	context.saveConf("play_effects", chkEfectos.isChecked()); // Play Effects
	        	
	        	// Only the flag changes; effects already playing are not stopped.
	        	reproducirSonidos = chkEfectos.isChecked();
	        }
	    });

        // Restoring the toggles only sets their state; playback itself is left to onResumeGame.
        preferencias = getSharedPreferences("cajabolas_conf", Context.MODE_PRIVATE);
        chkMusica.setChecked( preferencias.getBoolean("play_music", true) ); // Play Music
        reproducirSonidos = preferencias.getBoolean("play_effects", true);
        chkEfectos.setChecked(reproducirSonidos);
	    // Defaults of 0 mean the first level and no level changes available.
	    indNivel = preferencias.getInt("current_level", 0 );
	    vecesCompartido = preferencias.getInt("vecesCompartido", 0 );

        // Look up the AdView as a resource and load a request.
        AdView adView = (AdView) this.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
	    
	    Button btCambiar = (Button) findViewById(R.id.cmdCambiar);
	    btCambiar.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View v) {

	    		// With no credit left the scene stops updating and a dialog explains the share
	    		// requirement. The dialog cannot be dismissed except through its one button, which
	    		// resumes scene updates.
	    		if ( vecesCompartido <= 0 ) {
	        		
	    			context.getScene().setIgnoreUpdate(true);

	    			AlertDialog.Builder builder = new AlertDialog.Builder(context);
	    			builder.setMessage("Para cambiar de pantalla debe compartir el juego con alguien, le saldrá una ventana para que elija el metodo y el destinatario,\n\nPulse en compartir...")
	    			       .setTitle("Ayudanos")
                    	   .setCancelable(false)
	    			       .setNegativeButton("Continuar", new DialogInterface.OnClickListener() {
	    			           public void onClick(DialogInterface dialog, int id) {
	    			        	    context.getScene().setIgnoreUpdate(false);
	    			        	    dialog.cancel();
	    			           }
	    			       });
	    			AlertDialog alert = builder.create();
	    			alert.show();
	        		
	        	} else {
	    	    	try {

		    	    	// One credit is spent and saved before the level advances. Example: at
		    	    	// index 15, the last of 16, adding one gives 16, which is not below size,
		    	    	// so it wraps to 0.
		    	    	vecesCompartido--;
		    	    	context.saveConf("vecesCompartido", vecesCompartido );

		    	    	indNivel = indNivel + 1;
	    	    		if ( indNivel >= niveles.size() ) indNivel = 0;
	    	    		
	    	    		saveConf("current_level", indNivel);

	    	    		String nuevoNivel = niveles.get(indNivel);
	    	    		// If goLevel throws, the credit and the new index are already saved; the
	    	    		// exception is only printed.
	    	    		level.goLevel(nuevoNivel);
	    	            
	    	    	    } catch (IOException e) {
	    	        	e.printStackTrace();
	    		    }

	        	}
	        }
	    });

		Button btCompartir = (Button) findViewById( R.id.cmdCompartir );
		btCompartir.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View v) {
		    	
		    	try {

			    	// The credit below is granted as soon as the chooser is launched, whether or
			    	// not anything is actually sent.
			    	Intent sharingIntent = new Intent(Intent.ACTION_SEND);
			    	sharingIntent.setType("text/plain");
			    	String shareBody = "Prueba este juego, engancha !! https://play.google.com/store/apps/details?id=com.valnonix.cajabolas";
			    	sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Prueba este juego...");
			    	sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
			    	startActivity(Intent.createChooser(sharingIntent, "Compartir"));
	
		    	    vecesCompartido++;
			    	context.saveConf("vecesCompartido", vecesCompartido );
		    	    
			    	// setChecked fires no click, so the toggle's own click saves play_music and stops the music.
			    	ToggleButton chkMusica = (ToggleButton) context.findViewById(R.id.chkMusica);
			    	chkMusica.setChecked(false);	/* dejamos de tocar musica */
			    	chkMusica.callOnClick();

	    	    } catch (Exception e) {
	    		e.printStackTrace();
		    }
		}
	    });
           
        // The helper must exist before the first showHelp. The timer's first tick has zero delay,
        // so the help text is set again right after startup.
        helper = new HelpTestManager(this);
	    showHelp();
	    
	    timerHelper = new Timer();
	    // The task runs on the timer's own thread, which may not touch views; hence the detour
	    // through TimerMethod.
	    timerHelper.schedule(new TimerTask() {
	        @Override
	        public void run() {
	            TimerMethod();
	        }
	    }, 0, 30000L);	/* cada 30 seg. */
	    
	}
	
	private void TimerMethod() {
	    //This method is called directly by the timer
	    //and runs in the same thread as the timer.
	
	    //We call the method that will work with the UI
	    //through the runOnUiThread method.
	    this.runOnUiThread(Timer_Tick);
	}
	
	/**
	 * Can be called from any thread, because the toast is posted to the UI thread.
	 */
	public void gameToast(final String msg) {
	    
	    runOnUiThread(new Runnable() {
	            public void run() {
	                    Toast.makeText(MainActivity.this, msg, Toast.LENGTH_SHORT).show();
	            }
	    });
	}	

	/**
	 * Each call opens its own editor and commits synchronously, so every setting is written as
	 * soon as it changes.
	 */
	private void saveConf(String key, Boolean valor){
		
		SharedPreferences.Editor preferenciasEditor = preferencias.edit();
		preferenciasEditor.putBoolean(key, valor);
		preferenciasEditor.commit();
	}

	private void saveConf(String key, int valor){
		
		SharedPreferences.Editor preferenciasEditor = preferencias.edit();
		preferenciasEditor.putInt(key, valor );
		preferenciasEditor.commit();
	}
	
	@Override
	public EngineOptions onCreateEngineOptions() {
	    // The camera spans 0 to 480 on both axes.
	    final Camera camera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);

		// With the manager's default balance of 0.5, a master volume of 0.5 gives 0.5 on the left
		// and 0.25 on the right.
		mSound = new SoundManager(getApplicationContext());
    	mSound.setVolume(0.5f);

		mMusic = new SoundManager(getApplicationContext());
    	mMusic.setVolume(1f);
	    
	    return new EngineOptions(true, ScreenOrientation.PORTRAIT_FIXED,
		    new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT), camera);
	}

	@Override
	protected void onCreateResources() {
	    BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");

	    // Both regions are packed into this 300 by 100 atlas: ball tiles from x 0, y 32 and marker
	    // tiles from x 0, y 16.
	    this.mBitmapTextureAtlas = new BitmapTextureAtlas(getTextureManager(), 
	    		300, 100, TextureOptions.BILINEAR);
	    this.mBitmapTextureAtlas.load();

	    this.mBallFaceTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mBitmapTextureAtlas, this, 
	    		"caras320209.png", 
	    		0, 32, 9, 2); 
	    
	    this.mDestinationFaceTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mBitmapTextureAtlas, this, 
	    		"marcadores16.png", 
	    		0, 16, 2, 1);
	    
	    // load returns before decoding finishes, so the sample may not be ready when playMusic
	    // first runs; hence its wait loop.
	    soundTrack = getNativeMusicManager().load(R.raw.basetrack1);
	    
	    level = new LevelSpace(this);
	    
	    // Relies on niveles and indNivel having been filled by onCreate.
	    String nuevoNivel = niveles.get(indNivel);
	    level.onCreateResources(nuevoNivel);
	}
	
	/**
	 * Replaces the help line with whatever helper.getHelp returns; it must run on the UI thread.
	 */
	protected void showHelp() {

	    TextView txtBefore = (TextView) findViewById(R.id.txtBefore);
	    txtBefore.setText(helper.getHelp());
	}	
	
	@Override
	protected Scene onCreateScene() {
	    this.mScene = new Scene();
	    // Mid-grey background.
	    this.mScene.setBackground(new Background(0.5f, 0.5f, 0.5f));

	    final VertexBufferObjectManager vertexBufferObjectManager = this.getVertexBufferObjectManager();	    
	    
	    // 30 fixed steps per second. Gravity starts at GRAVITY_EARTH along +y until accelerometer
	    // readings replace it, and with sleep off bodies never fall asleep.
	    this.mPhysicsWorld = new PlanetGravityPhysicsWorld(vertexBufferObjectManager, 30, new Vector2(0, SensorManager.GRAVITY_EARTH), false);
	    // Runs after mPhysicsWorld is assigned, so getPhysicsWorld already returns the new world
	    // during level setup.
	    level.onCreateScene();
	    
	    // Registering makes the scene step the world every frame; the listener then routes
	    // collisions to the balls.
	    this.mScene.registerUpdateHandler(this.mPhysicsWorld);
	    this.mPhysicsWorld.setContactListener(this.createContactListener());
	    
	    // The music starts in onResumeGame, which runs right after the scene is created.
	    
	    return this.mScene;
	}

	/**
	 * Polls every 150 ms until the load callback reports success, then starts an endless loop at
	 * volume 1.0 and keeps its stream id for stopMusic.
	 */
	private void playMusic() {
		
		// espera hasta que la pista este cargada
		while ( ! getNativeMusicManager().isLoaded(soundTrack) ) {
			try {
				Thread.sleep(150);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
		soundTrackPlayID = getNativeMusicManager().playLoop(soundTrack, 1.0f);
	}

	private void stopMusic() {
		
		// Stops only the soundtrack's stream; the track stays loaded for the next playMusic.
		getNativeMusicManager().stop(soundTrackPlayID);
	}
	
	/**
	 * Wraps a new CaraBola around the ball tiles and returns the shape that its addToScene places
	 * at (pX, pY).
	 */
	private IShape addFace(final float pX, final float pY) {
		
	    CaraBola cara = new CaraBola(this, this.mBallFaceTextureRegion);
	    return cara.addToScene(pX, pY);
	}

	public PhysicsWorld getPhysicsWorld(){
	    return this.mPhysicsWorld;
	}
	
	public Scene getScene(){
	    return this.mScene;
	}
	
	private ContactListener createContactListener() {

	    // Only beginContact acts; the other callbacks are left empty.
	    final ContactListener contactListener = new ContactListener() {
	    	@Override
		public void beginContact(final Contact pContact) {
			
			// Both fixtures are checked because a ball can be on either side of a contact; when
			// two balls touch, both get marked.
			bolaGolpeada(pContact.getFixtureA());
			bolaGolpeada(pContact.getFixtureB());
			
		}

		@Override
		public void endContact(final Contact pContact) {
		}

		@Override
		public void preSolve(final Contact pContact, final Manifold pOldManifold) {
		}

		@Override
		public void postSolve(final Contact pContact, final ContactImpulse pImpulse) {
		}
		
		private void bolaGolpeada(final Fixture item) {

			// Bodies whose user data is not a CaraBola, such as planets carrying a GravityPlanet,
			// are ignored.
			if (item.getBody().getUserData() != null && item.getBody().getUserData() instanceof CaraBola) {
				
				final CaraBola cara = (CaraBola) item.getBody().getUserData();
				cara.setTouch();

			}
			
		}

	        };

	    return contactListener;
	}

	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
	  // Returning false leaves every touch unhandled by the scene.
	  return false; 
	}
	
	/**
	 * Inclusive at both ends: rand(1, 6) calls nextInt(6), which gives 0 to 5, then adds 1 for 1
	 * to 6. max must be at least min, since nextInt rejects a bound that is not positive.
	 */
	public int rand(int min, int max) {
	    Random r = new Random();
		return r.nextInt(max+1 - min) + min;
	}

	@Override
	public void onAccelerationAccuracyChanged(AccelerationData pAccelerationData) {
		
	}

	@Override
	public void onAccelerationChanged(AccelerationData pAccelerationData) {

        // Readings are ignored while the engine is not running.
        if(this.getEngine().isRunning()) {
            // The raw accelerometer x and y become the world gravity; the pooled vector goes back
            // to the pool after use.
            Vector2 gravity = Vector2Pool.obtain(pAccelerationData.getX(), pAccelerationData.getY());
            this.mPhysicsWorld.setGravity(gravity);
            Vector2Pool.recycle(gravity);
        }
	}

	@Override
	public void onResumeGame() {
		super.onResumeGame();
	    // Registers this activity for accelerometer readings, then restarts the music if the
	    // preference allows.
	    this.enableAccelerationSensor(this);
        if ( preferencias.getBoolean("play_music", true) ) playMusic(); // Sonido
	}

	@Override
	protected void onDestroy() {
		// The help timer and the level's ball timers stop with the activity.
		timerHelper.cancel();
		// Wrapping close means an exception there still lets super.onDestroy run.
		try { level.close(); } catch (Exception e) { e.printStackTrace(); }
		super.onDestroy();
	}

	@Override
	public void onPauseGame() {
		super.onPauseGame();
	    // With the sensor off, gravity stays unchanged while the game is paused.
	    this.disableAccelerationSensor();
	    
        // Pausing stops the soundtrack, so resuming calls playMusic again.
        stopMusic();
	}
	
}
