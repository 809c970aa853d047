/*
 * An empty screen whose whole behavior comes from TitledActivity.
 */
package com.fenvarix.panicosalon.imagegallery;

import com.fenvarix.panicosalon.TitledActivity;

public class ImageAlbum extends TitledActivity {
}
