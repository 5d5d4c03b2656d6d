/*
 * Integer-only maths helpers. They provide a shared random source that can be reseeded, and sine
 * and cosine in whole degrees scaled by 256 from a quarter-wave table. They also provide a bitwise
 * integer square root and an insertion sort that keeps a parallel item array in step with its
 * keys.
 */
import java.util.Random;

public final class MathUtil
{
    private static Random random = new Random();
    // sin of 0..90 degrees, x256
    private static final int[] sines = {0, 4, 9, 13, 18, 22, 27, 31, 36, 40, 44, 49, 53, 58, 62, 66, 71, 75, 79, 83, 88, 92,
            96, 100, 104, 108, 112, 116, 120, 124, 128, 132, 136, 139, 143, 147, 150, 154, 158, 161, 165, 168, 171, 175, 178,
            181, 184, 187, 190, 193, 196, 199, 202, 204, 207, 210, 212, 215, 217, 219, 222, 224, 226, 228, 230, 232, 234, 236,
            237, 239, 241, 242, 243, 245, 246, 247, 248, 249, 250, 251, 252, 253, 254, 254, 255, 255, 255, 256, 256, 256, 256};

    static void seedRandom()
    {
        random.setSeed(System.currentTimeMillis());
    }

    // 0..n-1
    static int random(int n)
    {
        // A count of zero or below returns 0 instead of reaching nextInt, which would throw.
        if (n <= 0)
        {
            return 0;
        }
        return random.nextInt(n);
    }

    // -(n-1)..n-1
    static int nextRandom(int n)
    {
        if (n <= 0)
        {
            return 0;
        }
        // For n = 3, nextInt(5) gives 0 to 4, and subtracting 2 gives -2 to 2.
        return random.nextInt((n << 1) - 1) - (n - 1);
    }

    static int sin(long deg)
    {
        int d = (int) (deg % 360);
        // Java's % keeps the sign, so -30 stays -30 here and is lifted to 330.
        if (d < 0)
        {
            d += 360;
        }
        if (d <= 90)
        {
            return sines[d];
        }
        // The other quadrants mirror the table: 120 reads sines[60], 200 reads -sines[20], and 300
        // reads -sines[60].
        if (d <= 180)
        {
            return sines[180 - d];
        }
        if (d <= 270)
        {
            return -sines[d - 180];
        }
        return -sines[360 - d];
    }

    static int cos(long deg)
    {
        return sin(deg + 90);
    }

    static int sqrt(int n)
    {
        if (n <= 0)
        {
            return 0;
        }
        int root = 0;
        // Shrinks bit to the largest power of four not above n.
        int bit = 1 << 30;
        while (bit > n)
        {
            bit >>= 2;
        }
        while (bit != 0)
        {
            // Finds the root one bit at a time and rounds down. For n = 10, bit starts at 4 and
            // root becomes 4, then 3, so the result is 3.
            if (n >= root + bit)
            {
                n -= root + bit;
                root = (root >> 1) + bit;
            }
            else
            {
                root >>= 1;
            }
            bit >>= 2;
        }
        return root;
    }

    // Sorts items and keys together by keys, ascending, from..to inclusive
    static void sortByKey(int[] items, int[] keys, int from, int to)
    {
        // Moving only on a strictly greater key keeps equal keys in their order; if to is below
        // from, nothing moves.
        for (int i = from + 1; i <= to; i++)
        {
            int key = keys[i];
            int item = items[i];
            int j = i - 1;
            while (j >= from && keys[j] > key)
            {
                keys[j + 1] = keys[j];
                items[j + 1] = items[j];
                j--;
            }
            keys[j + 1] = key;
            items[j + 1] = item;
        }
    }
}
