// Stand-in for the camera SDK (a device SDK that can't be had here): one detected face.
package com.xm.linke.face;

public class FaceFeature {
}
