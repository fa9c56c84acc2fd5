// amis.ui: the module's JavaScript part. Its views and methods are native (AmisModule); this
// part adds nothing to them.
module.exports = {};
