/*
 * Common type of profile settings; downcast exposes the OptionEntry, if there is one.
 */
package de.tordavia.setthings.data;

import java.util.Optional;

public interface Option {

    Optional<OptionEntry<?>> downcast();
}
