/*
 * Holds the single text view of an episode grid cell for reuse.
 */
package com.zalvafen.tyikty.adapter;

import android.widget.TextView;

class InfoHolder {
    TextView text;
}
