/*
 * Holds the world's game objects in a list, plus a cached array of them sorted by ascending z.
 * refresh() rebuilds that array after every add or remove. update() calls tick() on the GTickable
 * entries and render() calls decorate on the GDecorable entries. Both walk the cached array, so
 * lower z objects are always handled first. open() does nothing.
 */
package com.pelreto.game;

import com.pelreto.cedp.Canvas;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class GWorld {

  private final List objects = new LinkedList();

  private GObject[] renderOrder = new GObject[ 0 ];

  // ctor
  public GWorld() {
    super();
  }

  public void open() {
  }

  public void add ( GObject object ) {
    if ( object == null )
      return;
    objects.add( object );
    refresh();
  }

  /**
   * Each accepted element goes through add(GObject), which refreshes once per element, and one
   * more refresh follows at the end. Elements that are not GObjects are skipped.
   */
  public void add ( Collection objects ) {
    if ( objects == null )
      return;
    Object object = null;
    for ( Iterator them = objects.iterator(); them.hasNext(); ) {
      if (!((object=them.next()) instanceof GObject))
        continue;
      this.add( (GObject) object );
    }
    refresh();
  }

  public void remove ( GObject object ) {
    if ( object == null )
      return;
    objects.remove( object );
    refresh();
  }

  public void remove ( Collection objects ) {
    if ( objects == null )
      return;
    // Matches are gathered into a set first, so an object listed twice in the argument is removed
    // once. List.remove drops only its first occurrence in the world.
    Set set = new HashSet();
    for ( Iterator them = objects.iterator(); them.hasNext(); ) {
      Object o1 = them.next();
      if ( this.objects.contains(o1) == true )
        set.add( o1 );
    }
    for ( Iterator them = set.iterator(); them.hasNext(); )
      this.objects.remove( them.next() );
    refresh();
  }

  public void removeAll() {
    objects.clear();
    refresh();
  }

  // supports GTickable (sort of)
  public void update() {
    if ( renderOrder == null )
      return;
    GObject object = null;
    for ( int p = 0; p < renderOrder.length; p++ ) {
      if (!((object=renderOrder[p]) instanceof GTickable))
        continue;
      ((GTickable)object).tick();
    }
  }

  public void render ( Canvas canvas ) {

    if ( renderOrder == null )
      return;

    GObject object = null;

    for ( int p = 0; p < renderOrder.length; p++ ) {

      if ( (object=renderOrder[p]) instanceof GDecorable )
        ((GDecorable)object).decorate( canvas );

    }

  }

  public void close() {
    objects.clear();
    refresh();
  }



  // refreshes an temporary array to the render order so that rendering is fast
  private void refresh() {
    // Reset first, so an empty list leaves an empty array rather than the old one.
    this.renderOrder = new GObject[0];
    if ( objects.isEmpty() == true ) {
      return;
    }

    Comparator sorter = new Comparator() {
      public final int compare(Object o1, Object o2) {
        GObject go1 = (GObject) o1;
        GObject go2 = (GObject) o2;
        // Sorts by ascending z: for z 5 against z 2 this gives 3, so the z 2 object comes first.
        // Collections.sort is stable, so equal z values keep their insertion order.
        return go1.z - go2.z;
      }
    }; // Anonymous Comparator Class...

    Collections.sort( objects, sorter );
    this.renderOrder = (GObject[]) objects.toArray( new GObject[0] );

  }

} // end of class
