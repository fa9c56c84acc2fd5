// Stand-in for the Titanium SDK's Kroll annotations, which mark what JavaScript may call.
package org.appcelerator.kroll.annotations;

public @interface Kroll {

	@interface module {
		String name() default "";
		String id() default "";
	}

	@interface proxy {
		Class<?> creatableInModule() default Object.class;
	}

	@interface method {
		String name() default "";
	}

	@interface argument {
		boolean optional() default false;
	}

	@interface constant {
	}

	@interface getProperty {
		String name() default "";
	}

	@interface setProperty {
		String name() default "";
	}
}
