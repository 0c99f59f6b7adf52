package jobs

import kotlinx.coroutines.Job

typealias Cancellable = Job
