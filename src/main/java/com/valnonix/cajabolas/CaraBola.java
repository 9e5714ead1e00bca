/*
 * Wraps one ball: a dynamic circle body in the physics world and an animated sprite whose tile
 * index shows the ball's face. A Timer started in the constructor calls onTime every 250 ms on its
 * own thread, so onTime, resetEstado, setTouch and setNormal are synchronized over the shared
 * fields estado, duracionEstado and contadorEstado. When sounds are enabled, setTouch moves the
 * ball into the hit state with a random face. onTime counts ticks and moves it back to normal once
 * the hit duration runs out.
 */
package com.valnonix.cajabolas;

import android.content.Context;
import android.os.Vibrator;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.MassData;

import java.util.Timer;
import java.util.TimerTask;

import org.andengine.entity.shape.IShape;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.opengl.texture.region.TiledTextureRegion;

public class CaraBola {

	/* ***********************************
	 * ESTADOS Y EXPRESIONES DE LA BOLA
	 * ************************************/
	private static final int ESTADO_NORMAL = 0;
	private static final int ESTADO_GOLPEADO = 1;
	/**
	 * Expression values are tile indices into the face texture region, passed by gesticular to
	 * setCurrentTileIndex; this class uses only NORMAL, SORPRESA, ASUSTADO and COLORADO.
	 */
	private static final int EXPRESION_NORMAL = 0;
	private static final int EXPRESION_SORPRESA = 1;
	private static final int EXPRESION_ALEGRE = 2;
	private static final int EXPRESION_RISUENO = 3;
	private static final int EXPRESION_MALICIOSO = 4;
	private static final int EXPRESION_BURLA = 5;
	private static final int EXPRESION_CARCAJADA = 6;
	private static final int EXPRESION_GUINO = 7;
	private static final int EXPRESION_ALTIVO = 8;
	private static final int EXPRESION_COLORADO = 9;
	private static final int EXPRESION_GORDO = 10;
	private static final int EXPRESION_FLACO = 11;
	private static final int EXPRESION_INOCENTE = 12;
	private static final int EXPRESION_TRISTE = 13;
	private static final int EXPRESION_MUY_TRISTE = 14;
	private static final int EXPRESION_ASUSTADO = 15;
	private static final int EXPRESION_LLORANDO = 16;
	private static final int EXPRESION_ENFADADO = 17;

	/* ************************************
	 * VARIABLES
	 * ************************************/
	private Body body;
	private AnimatedSprite face;
	private TiledTextureRegion mBallFaceTextureRegion;
	private MainActivity context;
	private int estado = ESTADO_NORMAL;
	/**
	 * Number of 250 ms ticks the current state lasts before onTime acts on it; the starting 2
	 * means the first normal expiry comes on the second tick.
	 */
	private int duracionEstado = 2;
	private int contadorEstado = 0;
	/**
	 * Density 1, elasticity 0.01, friction 0.5, not a sensor; the category and mask bits from
	 * MainActivity decide which bodies a ball collides with.
	 */
	private final static FixtureDef FIXTURE_DEF = PhysicsFactory
			.createFixtureDef(1, 0.01f, 0.5f, false, MainActivity.CATEGORYBIT_BALL, MainActivity.MASKBITS_BALL, (short) 0);
	protected Timer timer;
	//SONIDOS
	protected int golpeBola;

	/* ***************************************
	 * CONSTRUCTOR
	 * *****************************************/
	public CaraBola(final MainActivity caja,
			final TiledTextureRegion ballFaceTextureRegion) {
		mBallFaceTextureRegion = ballFaceTextureRegion;
		this.context = caja;
		// Sound id loaded once per ball; setTouch and setNormal play it.
		golpeBola = context.getNativeSoundManager().load(
				R.raw.golpebola);
		// Timer que ejecuta el onTime() cada 250 ms
		timer = new Timer();
		// The zero delay makes the first onTime run right away, possibly before addToScene has
		// created the sprite, which is why gesticular checks for null.
		timer.scheduleAtFixedRate(new TimerTask() { @Override public void run() { onTime(); } }, 0, 250);
	}
	
	/* ***********************************************
	 * MÉTODOS
	 * ***********************************************/
	
	public IShape addToScene(float x, float y) {
		face = new AnimatedSprite(x, y, mBallFaceTextureRegion,
				context.getVertexBufferObjectManager());
		// Sprite and body both carry this ball as user data, so collision code can map either one
		// back to its CaraBola.
		face.setUserData(this);
		body = PhysicsFactory.createCircleBody(
				context.getPhysicsWorld(), face,
				BodyDef.BodyType.DynamicBody, FIXTURE_DEF);
		body.setUserData(this);
		// Replaces the mass Box2D derived from density and radius with a fixed 0.15, whatever the
		// sprite's size.
		MassData masa = body.getMassData();
		masa.mass = 0.15f;
		body.setMassData(masa);
		context.getScene().attachChild(face);
		// Both update flags are true, so the sprite's position and rotation follow the body after
		// each physics step.
		context.getPhysicsWorld().registerPhysicsConnector(
				new PhysicsConnector(face, body, true, true));
		return face;
	}

	/**
	 * Se ejecuta por el Timer cada 250 ms
	 */
	public synchronized void onTime() {
		// Only the normal state redraws the face on every tick; in the hit state the face chosen
		// by resetEstado stays.
		switch (estado) {
		case ESTADO_NORMAL:
			// Animación en estado normal
			gesticular(EXPRESION_NORMAL);
			break;
		}
		
		// Control de la expresión actual
		contadorEstado++;
		// Trace of a hit: resetEstado leaves the counter at -1 and the duration at 4, and the
		// ticks count 0,1,2,3,4. On the fifth tick the state returns to normal and the counter to
		// 0, so the hit face lasts at most about 1.25 s.
		if (contadorEstado >= duracionEstado) {
			switch (estado) {
			case ESTADO_NORMAL:
				// En estado normal se alarga la duración sin reiniciar el contador
				duracionEstado = 400;
				// Returning skips the counter reset, so in normal state the counter keeps growing
				// past 400 and each later tick only sets 400 again.
				return;
			case ESTADO_GOLPEADO:
				estado = ESTADO_NORMAL;
				break;
			}
			contadorEstado = 0;
		}
	}
	
	/**
	 * Establece una nueva expresión al llegar al estado final
	 */
	public synchronized void resetEstado() {
		switch (estado) {
		case ESTADO_NORMAL:
			duracionEstado = 400;
			gesticular(EXPRESION_NORMAL);
			break;
			
		case ESTADO_GOLPEADO:
			duracionEstado = 4;
			// Values from rand(0,100) up to 50 give surprise, 51 to 75 give scared, and higher
			// values give blushing.
			int aux = context.rand(0,100);
			if (aux <= 50) {
				gesticular(EXPRESION_SORPRESA);
			} else if (aux <= 75) {
				gesticular(EXPRESION_ASUSTADO);
			} else {
				gesticular(EXPRESION_COLORADO);
			}
			break;
		}
		// -1 makes the next onTime increment land on 0, so the full duration counts from the tick
		// after the reset.
		contadorEstado = -1;
	}
	
	/**
	 * Establece un nuevo gesto
	 * @param gesto Identificador del gesto
	 */
	private void gesticular(int gesto) {
		if (face != null) {
			face.setCurrentTileIndex(gesto);
		}
	}
	
	public synchronized void setTouch() {
		// The whole reaction depends on the sound flag: with sounds off, a touch changes nothing.
		if ( context.reproducirSonidos ) {
			context.getNativeSoundManager().play(golpeBola, 0.3f);
			// A touch while already hit replays the sound but does not vibrate, pick a new face or
			// extend the hit duration.
			if (estado != ESTADO_GOLPEADO) {
				Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
				v.vibrate(10);
				estado = ESTADO_GOLPEADO;
				resetEstado();
			}
		}
	}
	
	/**
	 * Unlike setTouch, the state change here happens whatever the sound flag is; only the sound
	 * depends on it, played at default volume.
	 */
	public synchronized void setNormal() {
		if (context.reproducirSonidos) {
			context.getNativeSoundManager().play(golpeBola);
		}
		estado = ESTADO_NORMAL;
		resetEstado();
	}
}
