package com.dorsano.android.views.bag;

/**
 * <p>
 * <li>Holds the edited quantity text of a bag item</li>
 * </p>
 */
final class EditedValue {

  /** edited text */
  String value;
}
