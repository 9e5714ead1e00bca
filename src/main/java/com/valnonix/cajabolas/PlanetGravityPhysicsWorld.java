/*
 * Extends AndEngine's fixed-step Box2D world with point attractors. addPlanet creates a static
 * circular body tagged with a GravityPlanet record and remembers it in planetVector. After each
 * normal update, onUpdate walks every body that is not a planet and, for each planet whose active
 * radius contains it, pushes that body toward the planet's centre. The planet collision bits make
 * planets solid to walls and to other planets, while balls pass through them.
 */
package com.valnonix.cajabolas;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.MassData;

import java.util.ArrayList;
import java.util.Iterator;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.extension.physics.box2d.FixedStepPhysicsWorld;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class PlanetGravityPhysicsWorld extends FixedStepPhysicsWorld {
  
  /**
   * Density 1, no elasticity, no friction, not a sensor, in the planet category and mask, group 0.
   */
  private static final FixtureDef FIXTURE_PLANET = PhysicsFactory.createFixtureDef(1, 0, 0, false, MainActivity.CATEGORYBIT_PLANET, MainActivity.MASKBITS_PLANET, (short)0);
  
  private VertexBufferObjectManager vertexBufferObjectManager;
  /**
   * Serves both as the set of attractors and as the list of bodies that are excluded from
   * attraction.
   */
  private ArrayList<Body> planetVector;
  
  /**
   * The two constructors differ only in whether a maximum number of steps per update is passed to
   * the base world.
   */
  public PlanetGravityPhysicsWorld(VertexBufferObjectManager vertexBufferObjectManager, final int pStepsPerSecond, final int pMaximumStepsPerUpdate, final Vector2 pGravity, final boolean pAllowSleep) {
    
    super(pStepsPerSecond, pMaximumStepsPerUpdate, pGravity, pAllowSleep);
    
    this.vertexBufferObjectManager = vertexBufferObjectManager;
    planetVector = new ArrayList<Body>();
  }
  
  public PlanetGravityPhysicsWorld(VertexBufferObjectManager vertexBufferObjectManager, final int pStepsPerSecond, final Vector2 pGravity, final boolean pAllowSleep) {
    
    super(pStepsPerSecond, pGravity, pAllowSleep);
    
    this.vertexBufferObjectManager = vertexBufferObjectManager;
    planetVector = new ArrayList<Body>();
  }
  
  public Rectangle addPlanet(final float pX, final float pY, final float r, final float ar, final float gravedad){
    
    final GravityPlanet planeta = new GravityPlanet();
    planeta.radio = r;
    planeta.radioActivo = ar;
    planeta.gravedad = gravedad;
    
    // This r by r square is the shape the circle body is built from. It is returned for the caller
    // to place, not attached here.
    final Rectangle face = new Rectangle(pX, pY, r, r, this.vertexBufferObjectManager);
    face.setUserData(planeta);
    
    // A static body, so planets never move.
    final Body body = PhysicsFactory.createCircleBody(this, face, BodyDef.BodyType.StaticBody, FIXTURE_PLANET);
    body.setUserData(planeta);
    
    final MassData masa = body.getMassData();
    masa.mass = 0.15f;
    body.setMassData(masa);
    
    planetVector.add(body);
    return face;
  }

  @Override
  public void onUpdate(float pSecondsElapsed) {
    super.onUpdate(pSecondsElapsed);

    Iterator<Body> bodies = this.getBodies();
    
    while ( bodies.hasNext() ) {
      Body b = bodies.next();	    	    	    			
      
      // contains scans the planet list linearly, once for every body on every update.
      if ( ! planetVector.contains(b) ) {
        
        Vector2 mobilePosition =  b.getWorldCenter();
        Iterator<Body> planets = planetVector.listIterator();
        while ( planets.hasNext() ) {
          Body planet = planets.next();
          
          GravityPlanet planetInfo = (GravityPlanet) planet.getUserData();
          
          Vector2 planetPosition = planet.getWorldCenter();
          // d = body centre minus planet centre, in physics-world units; radioActivo is compared
          // against its length in the same units.
          Vector2 planetDistance = new Vector2(0, 0); 
          planetDistance.add(mobilePosition);
          planetDistance.x = planetDistance.x - planetPosition.x; 
          planetDistance.y = planetDistance.y - planetPosition.y; 
          float finalDistance = planetDistance.len();
  
          // dentro del radio activo el planeta atrae al cuerpo hacia su centro
          if ( finalDistance <= planetInfo.radioActivo ) {
            planetDistance.x = -1 * planetDistance.x; 
            planetDistance.y = -1 * planetDistance.y;
          
            // Scaling by gravedad / (0.5 * |d|) gives a length of 2 * gravedad whatever the
            // distance: with gravedad 3 and distance 4 the scale is 1.5 and the force is 6. Forces
            // from several planets in range add up, and they are applied after this update's step.
            planetDistance.scl( planetInfo.gravedad / (0.5F * finalDistance ) );
            b.applyForce( planetDistance, b.getWorldCenter(), true );
          }
        }
      }
  }
  }
}
