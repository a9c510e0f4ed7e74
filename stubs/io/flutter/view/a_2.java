// Stand-in for the UI engine's accessibility channel listener: holds the bridge.
package io.flutter.view;

public class a_2 {
    public Object a;
}
