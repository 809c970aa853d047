package com.fenvarix.panicosalon.reviews;

import com.fenvarix.panicosalon.TitledActivity;

public class ReviewDetail extends TitledActivity {
}
