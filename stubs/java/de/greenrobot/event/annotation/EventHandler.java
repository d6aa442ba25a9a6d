// Stand-in for the EventBus variant's subscriber annotation: marks a one-parameter method that
// EventBus.register finds and calls for each posted event of that parameter's type.
package de.greenrobot.event.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import de.greenrobot.event.ThreadMode;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface EventHandler {
    ThreadMode value() default ThreadMode.PostThread;
}
