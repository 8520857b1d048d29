package app.common;

/**
 * The related playlist event: the related feed tracker (app/related/RelatedData) hands its
 * listeners the new list in value.
 */
public final class ValueHolder {
  public final Object value;

  public ValueHolder(Object value) {
    this.value = value;
  }
}
