package com.fenvarix.panicosalon.reviews;

import com.fenvarix.panicosalon.TitledActivity;

public class ReviewsList extends TitledActivity {
}
