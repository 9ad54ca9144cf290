// Working replacement for android-spinnerwheel's OnWheelScrollListener (obfuscated name kept):
// a(wheel) when a scroll starts, b(wheel) when it has finished.
package antistatic.spinnerwheel;

public interface h {

    void a(AbstractWheel wheel);

    void b(AbstractWheel wheel);
}
