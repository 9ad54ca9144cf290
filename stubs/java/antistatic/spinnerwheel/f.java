// Working replacement for android-spinnerwheel's OnWheelChangedListener (obfuscated name kept):
// a(wheel, oldValue, newValue) is called when the current item changes.
package antistatic.spinnerwheel;

public interface f {

    void a(AbstractWheel wheel, int oldValue, int newValue);
}
