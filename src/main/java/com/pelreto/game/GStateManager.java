/*
 * Singleton registry that maps each state name to a pair of scenes, the current one and the one
 * after it, and tracks the current, previous and pending state names. add, remove and clear
 * maintain the map. setState switches at once, but only to a registered name. relinquish(String)
 * stages a name, which relinquish() later promotes without checking the map. getScene and getNext
 * look up the pair for the current state. They return null, after printing the failed lookup's
 * stack trace, while the current state has no entry, as with the initial empty name.
 */
package com.pelreto.game;

import com.pelreto.cedp.Log;

import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.Map;

public class GStateManager {

  private static final GStateManager instance = new GStateManager();

  public static final GStateManager getInstance() {
    return instance;
  }

  /**
   * Each put, get or remove is synchronized on the wrapped map. The three state fields are read
   * and written without any lock.
   */
  private final Map states = Collections.synchronizedMap( new HashMap() );
  private String state = "";
  private String previousState = "";
  private String pendingState = null;

  public void add ( String state, GScene scene, GScene nextScene ) throws IllegalArgumentException {
    if ( state == null )
      throw new IllegalArgumentException();
    if ( scene == null )
      throw new IllegalArgumentException();
    if ( nextScene == null )
      throw new IllegalArgumentException();
    try {
      // Adding a name that already exists replaces its scene pair.
      states.put( state, new SceneEntry(scene,nextScene) );
    }
    catch ( ConcurrentModificationException err ) {
      Log.msg( err );
    }
  }

  public void remove ( String state ) throws IllegalArgumentException {
    if ( state == null )
      throw new IllegalArgumentException();
    try {
      states.remove( state );
    }
    catch ( ConcurrentModificationException err ) {
      Log.msg( err );
    }
  }

  public void clear() {
    try {
      states.clear();
    }
    catch ( ConcurrentModificationException err ) {
      Log.msg( err );
    }
  }

  public String getState() {
    return state;
  }

  public void setState ( String state ) throws IllegalArgumentException {
    if ( state == null )
      throw new IllegalArgumentException();
    try {
      // An unregistered name is ignored, and current, previous and pending all stay as they were.
      // A successful switch also discards any staged pending state.
      if ( states.containsKey(state) == true ) {
        this.previousState = this.state;
        this.state = state;
        this.pendingState = null;
      }
    }
    catch ( ConcurrentModificationException err ) {
      Log.msg( err );
    }
  }

  public void relenquish ( String pendingState ) {
    relinquish( pendingState );
  }

  public void relinquish ( String pendingState ) {
    // Passing null cancels a staged switch, because pending() and relinquish() treat null as
    // nothing pending.
    this.pendingState = pendingState;
  }

  public boolean pending() {
    if ( pendingState != null )
      return true;
    return false;
  }

  public void relenquish() {
    relinquish();
  }

  public void relinquish() {
    // For example, with state "menu" and pending "play", after this call state is "play", from()
    // returns "menu" and pending is null.
    if ( pendingState != null ) {
      this.previousState = this.state;
      this.state = pendingState;
      this.pendingState = null;
    }
  }

  public String from() {
    return previousState;
  }

  public GScene getScene() {
    GScene scene = null;
    try {
      scene = ((SceneEntry)states.get(state)).scene;
    }
    catch ( Exception err ) {
      err.printStackTrace();
    }
    return scene;
  }

  public GScene getNext() {
    GScene scene = null;
    try {
      scene = ((SceneEntry)states.get(state)).nextScene;
    }
    catch ( Exception err ) {
      err.printStackTrace();
    }
    return scene;
  }

  // ---------------------------------------------------------------------------
  // SceneEntry private container...

  private final class SceneEntry {

     GScene scene;
     GScene nextScene;

     private GStateManager manager;

     SceneEntry ( GScene scene, GScene nextScene ) {
       super();
       this.scene = scene;
       this.nextScene = nextScene;
     }

  }

} // end of class
