/*
 * Stand-in for the app packer's Application base class: a plain Application.
 */
package wevpkhq;

import android.app.Application;

public class C extends Application {
}
