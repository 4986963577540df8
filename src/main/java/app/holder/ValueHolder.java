/*
 * Pairs a value with a selection flag, which starts out false.
 */
package app.holder;

public class ValueHolder<T> {

	public T value;
	public boolean selected;

	public ValueHolder(T value) {
		this.value = value;
	}
}
