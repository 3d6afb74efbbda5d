/*
 * Produces ints by calling nextInt on the Random a subclass supplies through getRandom, once per
 * getValue.
 */
package app.random;

import java.util.Random;

public abstract class RandomIntSource extends IntSource {

    @Override
    public int getValue() {
        return getRandom().nextInt();
    }

    public abstract Random getRandom();

}
