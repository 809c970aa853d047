package com.fenvarix.panicosalon.bookonline;

import com.fenvarix.panicosalon.TitledActivity;

public class BookOnline extends TitledActivity {
}
