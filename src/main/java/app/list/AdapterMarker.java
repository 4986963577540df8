/*
 * Marker interface with no methods, implemented by ListAdapter.
 */
package app.list;

public interface AdapterMarker {

}
