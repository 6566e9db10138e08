/*
 * Caches the child views of one list row, stored as the row's view tag, so a recycled row is
 * rebound without another findViewById lookup.
 */
package com.draroria.store.app;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

final class AppItemViewHolder
{
  public ImageView logo;
  public TextView nameText;
  public TextView sizeText;
  public RatingBar ratingBar;
  public TextView downloadText;
  public ImageView downloadButton;
  public LinearLayout container;
}
