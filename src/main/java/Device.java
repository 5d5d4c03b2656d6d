public final class Device
{
    // The full-screen canvas size, set before any screen runs
    static int width;
    static int height;
}
